/*
 * Hands callback tasks to an executor and marks the runner finished when enough tasks have run.
 * With a positive threshold, this is when completions reach that number; otherwise it is when
 * completions equal the execute calls counted so far. ThresholdTask does the counting under the
 * shared Counter's lock.
 */
package com.elnoren.mobile.chat.util;

import java.util.concurrent.Executor;

public class ThresholdRunner {
    int threshold;
    boolean finished = false;
    Counter counter = new Counter();

    public ThresholdRunner(int threshold) {
        this.threshold = threshold;
    }

    public void execute(Callback callback, Executor executor) {
        // With threshold 0, three execute calls made before any task runs give an expected count
        // of 3, so only the third completion finishes the runner.
        if (threshold <= 0) {
            synchronized (counter) {
                counter.expectedCount++;// threshold 不大于 0 时，每次执行都增加期望计数
            }
        }
        Runnable task = new ThresholdTask(this, callback);
        executor.execute(task);
    }

    public boolean isFinished() {
        return finished;
    }

    public int getCount() {
        return counter.completedCount;
    }

    class Counter {
        int expectedCount = 0;
        int completedCount = 0;

        private Counter() {
        }
    }

    public static abstract class Callback {
        public abstract void onStart();
        public abstract void onComplete();
    }
}
