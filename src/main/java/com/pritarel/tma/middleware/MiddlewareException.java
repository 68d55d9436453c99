package com.pritarel.tma.middleware;

/** A middleware call that answered without what the caller needs (no body, a failed status, no token). */
public class MiddlewareException extends Exception {

    public MiddlewareException(String message) {
        super(message);
    }
}
