/*
 * Handler-thread step that passes one FanyaApi response and its flag to CourseResponseHandler with
 * the fragment's activity, skipped when CommonUtils2 reports that activity destroyed.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

import org.json.JSONObject;

class LoadResultRunnable implements Runnable {

    final JSONObject object;
    /**
     * Receives the isError value from LessonLoadCallbackForwarder.onResponse and is passed to
     * handleResponse unchanged.
     */
    final boolean success;
    final LessonLoadCallbackForwarder forwarder;


    LoadResultRunnable(LessonLoadCallbackForwarder forwarder,JSONObject object, boolean success) {
        this.forwarder = forwarder;
        this.object = object;
        this.success = success;
    }

    @Override
    public void run() {
        if (!CommonUtils2.isActivityDestroyed(forwarder.fragment.getActivity())) {
            CourseResponseHandler.handleResponse(forwarder.fragment.getActivity(), object, success);

        }

    }
}
