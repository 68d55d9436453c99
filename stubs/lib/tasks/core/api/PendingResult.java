package lib.tasks.core.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for HMS Core's task (see CompletionListener): a result or an exception that comes once;
 * listeners added before it are told when it comes, listeners added after are told at once.
 */
public final class PendingResult<T> {
    private final List<CompletionListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    PendingResult() {
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public PendingResult<T> addCompletionListener(CompletionListener<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    void complete(T result, Exception exception) {
        List<CompletionListener<T>> toNotify;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("the task is already complete");
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
            toNotify = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (CompletionListener<T> listener : toNotify) {
            listener.onComplete(this);
        }
    }
}
