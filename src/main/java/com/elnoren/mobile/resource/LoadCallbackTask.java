/*
 * Posted by ResourceLoadTask through the opener's handler. It delivers the loaded resource only if
 * the activity is alive and that resource is still the current one.
 */
package com.elnoren.mobile.resource;

class LoadCallbackTask implements Runnable {

    final ResourceLoadTask task;

    LoadCallbackTask(ResourceLoadTask t) {
        this.task = t;
    }

    @Override
    public void run() {
        if (task.owner.activity != null && !task.owner.activity.isFinishing()) {
            if (task.owner.isSameResource(task.resource, task.owner.currentResource)) {
                task.callback.onResource(task.resource);
            } else {
                // A newer request replaced this one in the meantime, so the newer one is opened
                // instead.
                task.owner.openResource(task.owner.currentResource);
            }
        }
    }
}
