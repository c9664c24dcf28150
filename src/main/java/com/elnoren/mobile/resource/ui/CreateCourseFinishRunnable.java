/*
 * Runnable that finishes the held CreateCourseActivity when run, so closing it can be queued for
 * later.
 */
package com.elnoren.mobile.resource.ui;

class CreateCourseFinishRunnable implements Runnable {
    final CreateCourseActivity activity;

    CreateCourseFinishRunnable(CreateCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
