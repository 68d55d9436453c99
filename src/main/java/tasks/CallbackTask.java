package tasks;

import java.util.concurrent.Callable;

/**
 * What a dialog's button runs once it is clicked.
 */
public interface CallbackTask extends Callable<Void> {
}
