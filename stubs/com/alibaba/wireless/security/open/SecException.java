// Stand-in for the Alibaba Security Guard SDK's error (see SecurityGuardManager).
package com.alibaba.wireless.security.open;

public class SecException extends Exception {

    public SecException(String message) {
        super(message);
    }
}
