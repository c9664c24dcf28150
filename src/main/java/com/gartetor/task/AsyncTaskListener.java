package com.gartetor.task;

/**
 * TaskCallback under the name its callers use.
 */
public interface AsyncTaskListener extends TaskCallback {
}
