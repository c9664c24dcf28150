package com.elnoren.email.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads the mail module's work runs on: a pool, and one serial thread for operations on
 * mails that must reach the server in the order the user made them.
 */
public class BackgroundExecutor {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();

    private BackgroundExecutor() {
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void submit(Runnable runnable) {
        POOL.submit(runnable);
    }

    public static void executeAsync(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void executeSerial(Runnable runnable) {
        SERIAL.execute(runnable);
    }
}
