// Stand-in for the Glassbox SDK's start failure (see com.clarisite.mobile.Glassbox).
package com.clarisite.mobile.exceptions;

public class GlassboxRecordingException extends Exception {

    public GlassboxRecordingException(String message) {
        super(message);
    }
}
