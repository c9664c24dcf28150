/*
 * Runs after SubjectSaveThread inserts a resource. It refreshes folders through ResourceManager3
 * only when the saved resource's cataid equals one fixed catalogue id.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.ResourceManager3;
import com.gartetor.util.StringUtils;

class SubjectSaveRefreshTask implements Runnable {

    final SubjectSaveThread saveTask;

    SubjectSaveRefreshTask(SubjectSaveThread thread) {
        saveTask = thread;
    }

    @Override
    public void run() {
        // Any other cataid makes this run a no-op.
        if (StringUtils.isEqual("100000001",
                saveTask.resource.getCataid())) {
            ResourceManager3.getInstance().refreshFolders(saveTask.context, false);
        }
    }
}
