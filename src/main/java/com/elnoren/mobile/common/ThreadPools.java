package com.elnoren.mobile.common;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The executors the app's background work runs on.
 */
public class ThreadPools {
    /** Runs its tasks one after another, in order. */
    public static final Executor SINGLE_THREAD_EXECUTOR = Executors.newSingleThreadExecutor();

    private static final Executor DEFAULT_EXECUTOR = newBoundedExecutor(5, 10, 128);

    public static Executor defaultExecutor() {
        return DEFAULT_EXECUTOR;
    }

    public static Executor getDefault() {
        return DEFAULT_EXECUTOR;
    }

    /**
     * At most maxSize threads and queueSize waiting tasks; when both are full the oldest waiting
     * task is dropped.
     */
    public static Executor newBoundedExecutor(int coreSize, int maxSize, int queueSize) {
        return new ThreadPoolExecutor(coreSize, maxSize, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(queueSize), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public static Executor newTimedExecutor(int coreSize, int maxSize, long keepAlive, TimeUnit unit,
                                            BlockingQueue<Runnable> queue) {
        return new ThreadPoolExecutor(coreSize, maxSize, keepAlive, unit, queue);
    }
}
