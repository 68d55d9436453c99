/*
 * Lets threads wait until a shared counter returns to zero: increment and decrement adjust an
 * AtomicLong, and await blocks until the count reads 0, returning at once if it already does.
 */
package com.belnevio.uba;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.AbstractQueuedSynchronizer;

class CountingSemaphore {

    private final Sync sync;
    private final AtomicLong count;

    public CountingSemaphore(){
        sync = new Sync();
        count = new AtomicLong(0);
    }

    /**
     * Clamps a negative count back to 0 with compareAndSet, retrying if another thread changes it
     * between the read and the set.
     */
    private void ensureZero()
    {
        while (true) {
            long curCount = this.count.get();
            if (curCount >= 0)
                return;
            this.count.compareAndSet(curCount, 0);
        }
    }

    public void await() throws InterruptedException {
        sync.acquireSharedInterruptibly(1);
    }

    public void decrement() {
        long curCount= this.count.decrementAndGet();
        if (curCount == 0) {
            // Reaching exactly 0 wakes waiting threads, which then recheck the count.
            this.sync.releaseShared(0);
        }
        else if (curCount < 0) {
            ensureZero();
        }
    }

    public void increment() {
        this.count.incrementAndGet();
    }

    public class Sync extends AbstractQueuedSynchronizer {
        private static final long serialVersionUID = 1;

        private Sync() {
        }

        @Override
        public int tryAcquireShared(int f) {
            return CountingSemaphore.this.count.get() == 0 ? 1 : -1;
        }

        @Override
        public boolean tryReleaseShared(int f) {
            // Always true so every release wakes waiters; the real condition lives in
            // tryAcquireShared.
            return true;
        }
    }
}
