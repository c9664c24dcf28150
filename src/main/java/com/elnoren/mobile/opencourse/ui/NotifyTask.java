/*
 * Runnable that refreshes the adapter, posted so the refresh runs on the UI thread.
 */
package com.elnoren.mobile.opencourse.ui;

class NotifyTask implements Runnable {
    final OpenCourseVideoAdapter adapter;

    NotifyTask(OpenCourseVideoAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        adapter.notifyDataSetChanged();
    }
}
