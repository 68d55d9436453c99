/*
 * Empty class with no fields or methods, so it has no behavior.
 */
package com.drarelio.android.push;

public class HuaweiPushService {
}
