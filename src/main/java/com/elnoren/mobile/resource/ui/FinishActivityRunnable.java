/*
 * Finishes the held CreateSubjectActivity when run, so the finish can be queued as a Runnable.
 */
package com.elnoren.mobile.resource.ui;

class FinishActivityRunnable implements Runnable {

    final CreateSubjectActivity activity;

    FinishActivityRunnable(CreateSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
