package com.medallia.digital.mobilesdk;

/** Stand-in: an error reported by the feedback SDK; b() is its message. */
public class w {
    private final String message;

    public w(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
