/*
 * Runnable built by ThresholdRunner.execute. It calls onStart outside any lock, then under the
 * runner's counter lock records one completion. When the count reaches the target, it sets
 * finished and calls onComplete while still holding that lock.
 */
package com.elnoren.mobile.chat.util;

class ThresholdTask implements Runnable {
    final ThresholdRunner owner;
    final ThresholdRunner.Callback callback;

    ThresholdTask(ThresholdRunner owner, ThresholdRunner.Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStart();
        boolean isCompleted;
        synchronized (owner.counter) {
            owner.counter.completedCount++;
            if (owner.threshold > 0) {
                // The check is an exact equality, so with threshold 3 only the third run fires
                // onComplete; a fourth run finds 4 and does nothing.
                isCompleted = owner.counter.completedCount == owner.threshold;
            } else {
                isCompleted = owner.counter.completedCount == owner.counter.expectedCount;
            }
            if (isCompleted) {
                owner.finished = true;
                callback.onComplete();
            }
        }
    }
}
