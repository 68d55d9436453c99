package bagdrop;

import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanBagTagActivity;

import java.util.concurrent.Callable;

/**
 * The scanned tag did not match: the scanner starts again.
 */
public final class ScanRetryCallable implements Callable<Void> {

    public final ScanBagTagActivity activity;

    public ScanRetryCallable(ScanBagTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void call() {
        activity.startScanner();
        return null;
    }
}
