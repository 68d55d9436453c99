package com.drarelio.android.fragments.booking.selectflight;

import android.os.AsyncTask;

import com.drarelio.android.async.booking.selectflight.GetLowFareTripAvailabilityTask;

import java.util.LinkedList;

/**
 * Holds up to MAX_SIZE pending low-fare fetches, newest first, until consumeFromQueue starts them.
 */
public class FetchTaskQueue {

    public static final int MAX_SIZE = 5;

    private LinkedList<GetLowFareTripAvailabilityTask> taskQueue = new LinkedList<>();

    /**
     * Checks if queue is full then restores and removes the last task.
     */
    private void checkSize() {
        // When full, the oldest task at the tail is restored and dropped. Adding a sixth task
        // evicts the first one added.
        if (taskQueue.size() >= MAX_SIZE) {
            taskQueue.getLast().restore();
            taskQueue.removeLast();
        }
    }

    /**
     * Adds task to the queue.
     *
     * @param task background job to add
     */
    public void addToQueue(GetLowFareTripAvailabilityTask task) {
        checkSize();
        taskQueue.addFirst(task);
    }

    public void clear() {
        // Cancel running tasks, then empty the queue.

        if (taskQueue == null) {
            return;
        }
        // Only running tasks are cancelled. Tasks not yet started are just discarded by clear().
        for (AsyncTask asyncTask : taskQueue) {
            if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                asyncTask.cancel(true);
            }
        }
        taskQueue.clear();
    }

    /**
     * Starts to load all tasks in the tasks queue.
     */
    public void consumeFromQueue() {
        if (taskQueue.size() == 0) {
            return;
        }

        // Starts every task in parallel, newest first. The queue is cleared afterwards because an
        // AsyncTask can execute only once.
        for (GetLowFareTripAvailabilityTask task : taskQueue) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        taskQueue.clear();
    }
}
