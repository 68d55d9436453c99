package com.drarelio.android.eventbus.snackbar;

/**
 * This event, when posted, carries the message of a snackbar to show.
 * */
public class ShowSnackbarEvent {
    /**
     * No setter exists, so the message stays as given to the constructor.
     */
    private String message;

    public ShowSnackbarEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
