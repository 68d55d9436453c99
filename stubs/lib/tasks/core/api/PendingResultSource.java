package lib.tasks.core.api;

/** Stand-in for HMS Core's task source (see CompletionListener): completes its task. */
public class PendingResultSource<T> {
    private final PendingResult<T> pendingResult = new PendingResult<>();

    public void setResult(T result) {
        pendingResult.complete(result, null);
    }

    public void setException(Exception exception) {
        pendingResult.complete(null, exception);
    }

    public PendingResult<T> getPendingResult() {
        return pendingResult;
    }
}
