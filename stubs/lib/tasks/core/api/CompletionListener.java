package lib.tasks.core.api;

/** Stand-in for HMS Core's task listener (Huawei Mobile Services are not on this build's registries). */
public interface CompletionListener<T> {
    void onComplete(PendingResult<T> task);
}
