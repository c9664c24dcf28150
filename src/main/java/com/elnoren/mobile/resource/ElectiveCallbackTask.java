/*
 * Reports the elective check on the handler thread; it has no null check because it is posted only
 * when a callback exists.
 */
package com.elnoren.mobile.resource;

class ElectiveCallbackTask implements Runnable {
    final ElectiveCourseCheckTask task;
    final boolean haveElective;

    ElectiveCallbackTask(ElectiveCourseCheckTask task, boolean haveElective) {
        this.task = task;
        this.haveElective = haveElective;
    }

    @Override
    public void run() {
        task.callback.onElectiveChecked(haveElective);
    }
}
