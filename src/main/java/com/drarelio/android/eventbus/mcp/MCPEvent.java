package com.drarelio.android.eventbus.mcp;

/**
 * This event, when dispatched, informs that the MCP has been updated.
 * */
public class MCPEvent {
}
