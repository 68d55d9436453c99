// Stand-in for the Alibaba Security Guard SDK (a native request-signing module, not served): there
// is no security guard on this host, so asking it for a component always fails with SecException,
// and requests go out with an empty signing token.
package com.alibaba.wireless.security.open;

import android.content.Context;

public class SecurityGuardManager {

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        return new SecurityGuardManager();
    }

    public <T> T getInterface(Class<T> component) throws SecException {
        throw new SecException("no security guard on this host: " + component.getSimpleName());
    }
}
