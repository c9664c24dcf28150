/*
 * Runnable posted by CollectTask after a save attempt; it reports the save outcome to the task's
 * callback, and does nothing when there is no callback.
 */
package com.elnoren.mobile.resource;

class CollectResultNotify implements Runnable {
    final CollectTask task;
    final boolean success;

    CollectResultNotify(CollectTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        if (this.task.callback != null) {
            // A null custom message falls back to a fixed default for the matching outcome.
            String message = this.success ? (this.task.successMessage == null ? "已收藏到书房" : this.task.successMessage)
                    : (this.task.failMessage == null ? "收藏失败" : this.task.failMessage);
            this.task.callback.onResult(this.task.context, this.success, message);
        }
    }
}
