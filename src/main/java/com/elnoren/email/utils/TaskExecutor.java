/*
 * Forwards each runnable to BackgroundExecutor.execute; the private constructor leaves only the
 * static method.
 */
package com.elnoren.email.utils;

public class TaskExecutor {

    private TaskExecutor() {
    }

    public static void execute(Runnable runnable) {
        BackgroundExecutor.execute(runnable);
    }
}
