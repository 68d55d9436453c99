// Stand-in for the Alibaba JAQ signing error (see SecurityGuardManager).
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {

    public JAQException(String message) {
        super(message);
    }
}
