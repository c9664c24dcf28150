/*
 * Reports the camera library's errors for a JCameraActivity: a failure to open the camera and an
 * audio permission error are each logged under the tag "CJT" and shown as a toast with the same
 * text.
 */
package com.elnoren.mobile.group.ui;

import com.cjt2325.cameralibrary.listener.ErrorListener;

import android.util.Log;

import com.gartetor.util.ToastUtils;

class JCameraErrorListener implements ErrorListener {
    final JCameraActivity activity;
    JCameraErrorListener(JCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        Log.i("CJT", "open camera error");
        ToastUtils.showToast(activity, "open camera error");
    }

    @Override
    public void AudioPermissionError() {
        Log.i("CJT", "AudioPermissionError");
        ToastUtils.showToast(activity, "AudioPermissionError");
    }
}
