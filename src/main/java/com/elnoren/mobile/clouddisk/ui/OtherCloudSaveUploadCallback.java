/*
 * Drives the save screen's upload panel the same way as the cloud disk upload callback: reset on
 * start, progress bar and percent label while sending, and a success or failure layer on
 * completion followed by a one-second delayed hide. On success it calls setSaveState(false)
 * instead of reloading a list.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;

import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.gartetor.loader.Result;

import org.json.JSONException;
import org.json.JSONObject;

class OtherCloudSaveUploadCallback implements CloudFileUploadTask.UploadListener {

    final OtherCloudSaveActivity activity;

    OtherCloudSaveUploadCallback(OtherCloudSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.uploadView.setVisibility(View.VISIBLE);
        activity.uploadingLayer.setVisibility(View.VISIBLE);
        activity.failLayer.setVisibility(View.GONE);
        activity.successLayer.setVisibility(View.GONE);
        activity.progressBar.setProgress(0);
        activity.progressText.setText("");
    }

    @Override
    public void onComplete(Result result) {

        // Completion after the activity starts finishing changes no views.
        if (activity.isFinishing()) {
            return;
        }

        // An empty or malformed body throws JSONException, which is logged and shown as a failure.
        String jsonResult = result.getRawData();
        try {
            JSONObject json = new JSONObject(jsonResult);
            // optInt gives 0 when result is missing or not numeric, so only an explicit 1 counts
            // as success.
            int resultValue = json.optInt("result");
            if (resultValue == 1) {
                activity.uploadingLayer.setVisibility(View.GONE);
                activity.failLayer.setVisibility(View.GONE);
                activity.successLayer.setVisibility(View.VISIBLE);
                activity.uploadView.postDelayed(new HideSaveUploadPanelRunnable(this), 1000);
                activity.setSaveState(false);
            } else {
                activity.uploadView.postDelayed(new HideUploadPanelOnFailRunnable(this), 1000);
                activity.successLayer.setVisibility(View.GONE);
                activity.failLayer.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Failure handling here matches the non-1 branch, so both failure paths look the same
            // on screen.
            activity.uploadView.postDelayed(new HideUploadPanelOnFailRunnable(this), 1000);
            activity.successLayer.setVisibility(View.GONE);
            activity.failLayer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(int uploadSize, int totalSize) {
        activity.progressBar.setMax(totalSize);
        activity.progressBar.setProgress(uploadSize);
        // Worked example: 512 of 2048 gives 0.25 times 100, shown as 25%; the second label text
        // appears only at exactly 100 after truncation.
        int percent = (int) (uploadSize * 1.0d / totalSize * 100d);
        activity.progressText.setText(percent + "%");
        if (percent == 100) {
            activity.closeButton.setVisibility(View.GONE);
            activity.uploadText.setText("正在转码");
        } else {
            activity.closeButton.setVisibility(View.VISIBLE);
            activity.uploadText.setText("正在上传");
        }
    }
}
