/*
 * Checked exception thrown by handleMCP when it cannot store the given rate.
 */
package com.drarelio.android.booking.helper.mcp;

public class McpNotAvailableException extends Exception {
}
