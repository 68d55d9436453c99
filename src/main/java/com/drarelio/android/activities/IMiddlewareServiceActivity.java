/*
 * Exposes an activity's MiddlewareService to code that knows only this interface.
 */
package com.drarelio.android.activities;

import com.drarelio.android.dependencies.services.MiddlewareService;

public interface IMiddlewareServiceActivity {
    MiddlewareService getMiddlewareService();
}
