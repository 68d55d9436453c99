package viewmodel;

import com.obvonia.ssbd.ui.PairingFlow.PairingActivity;

import java.util.concurrent.Callable;

/**
 * Pairing failed and the passenger confirmed: the scanner starts again.
 */
public final class RetryCallback implements Callable<Void> {

    public final PairingActivity activity;

    public RetryCallback(PairingActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void call() {
        activity.restartScanner();
        return null;
    }
}
