/*
 * Adds each view model to the static SbdConnection.listeners as it is built and drops it in
 * onCleared, so gateway replies reach only live screens.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

import app.model.SbdError;
import sbd.SbdConnection;

/**
 * A self bag drop screen's view model: hears the session's gateway replies while it lives.
 */
public abstract class SbdViewModel extends ViewModel implements SbdConnection.MessageListener {

    public final SbdConnection connection;

    protected SbdViewModel(SbdConnection connection) {
        this.connection = connection;
        SbdConnection.listeners.add(this);
    }

    @Override
    public void onError(SbdError error) {
    }

    /**
     * Packs a code and text into a new SbdError, the code in count and the text in label.
     */
    public static SbdError error(int code, String text) {
        SbdError error = new SbdError();
        error.count = code;
        error.label = text;
        return error;
    }

    @Override
    protected void onCleared() {
        SbdConnection.listeners.remove(this);
    }
}
