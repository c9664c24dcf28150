package com.gartetor.task;

/**
 * TaskCallback under the name its caller uses.
 */
public interface AsyncTaskCallback extends TaskCallback {
}
