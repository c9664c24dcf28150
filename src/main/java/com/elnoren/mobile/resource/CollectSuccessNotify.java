/*
 * Runnable posted by CollectTask when the resource is already stored; it reports success with the
 * custom success message or, if that is null, a fixed default.
 */
package com.elnoren.mobile.resource;

class CollectSuccessNotify implements Runnable {
    final CollectTask task;

    CollectSuccessNotify(CollectTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.callback != null)
            this.task.callback.onResult(this.task.context, true, this.task.successMessage == null ? "已收藏到书房" : this.task.successMessage);
    }
}
