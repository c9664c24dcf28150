/*
 * Posted to the fragment's handler when LoadSubResourceTask gets a null result. It falls back to
 * performSearch unless isUnavailable returns true.
 */
package com.elnoren.mobile.resource.ui;

class LoadFailureRunnable implements Runnable {
    final LoadSubResourceTask task;

    LoadFailureRunnable(LoadSubResourceTask outer) {
        task = outer;
    }

    @Override
    public void run() {
        if (!task.fragment.isUnavailable()) {
            task.fragment.performSearch();
        }
    }
}
