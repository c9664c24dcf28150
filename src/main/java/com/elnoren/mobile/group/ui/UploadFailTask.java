/*
 * Posted through the fragment's handler when building the request throws. It shows the failure
 * toast only while the fragment is still added and has an activity.
 */
package com.elnoren.mobile.group.ui;

class UploadFailTask implements Runnable {
    final UploadTask2 uploadTask;
    UploadFailTask(UploadTask2 task){
        this.uploadTask = task;
    }

    @Override
    public void run() {
        if (uploadTask.fragment.activity != null && uploadTask.fragment.isAdded()) {
            uploadTask.fragment.
                showToast("抱歉，发表话题失败~~(>_<)~~，请稍后再试");
        }
    }
}
