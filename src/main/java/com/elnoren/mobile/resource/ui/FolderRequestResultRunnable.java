/*
 * Runnable that carries one response back to CreateFolderActivity; when run, it passes the JSON
 * and the flag to CourseResponseHandler.handle.
 */
package com.elnoren.mobile.resource.ui;

import org.json.JSONObject;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

class FolderRequestResultRunnable implements Runnable {
    final FolderRequestCallback outer;
    final JSONObject json;
    final boolean success;

    FolderRequestResultRunnable(FolderRequestCallback outer, JSONObject json, boolean success) {
        this.outer = outer;
        this.json = json;
        this.success = success;
    }

    @Override
    public void run() {
        // The response is dropped once the activity is destroyed, because it may arrive after the
        // screen has already gone away.
        if (!CommonUtils2.isActivityDestroyed(outer.activity)) {
            CourseResponseHandler.handle(outer.activity, json, success);
        }
    }
}
