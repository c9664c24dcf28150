/*
 * Drives the cloud disk upload panel through an upload: onStart resets it to the uploading state,
 * onProgress updates the bar and label, and onComplete shows success or failure, then schedules
 * the panel to hide one second later. A successful upload also reloads the file list.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;

import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;

import org.json.JSONException;
import org.json.JSONObject;

class CloudDiskUploadCallback implements CloudFileUploadTask.UploadListener {

    final CloudDisk1Activity activity;

    CloudDiskUploadCallback(CloudDisk1Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onStart() {
        activity.uploadView.setVisibility(View.VISIBLE);
        activity.uploadingLayout.setVisibility(View.VISIBLE);
        activity.failLayout.setVisibility(View.GONE);
        activity.successLayout.setVisibility(View.GONE);
        activity.progressBar.setProgress(0);
        activity.progressText.setText("");
    }

    @Override
    public void onComplete(Result result) {

        // Skip all view updates once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }

        try {
            String jsonResult = result.getRawData();
            // An empty body counts as result 0, and a JSON body without an integer result also
            // yields 0 through optInt, so both take the failure branch; only result 1 is success.
            int resultValue = StringUtils3.isEmpty(jsonResult)
                    ? 0
                    : new JSONObject(jsonResult).optInt("result");
            if (resultValue == 1) {
                activity.uploadingLayout.setVisibility(View.GONE);
                activity.failLayout.setVisibility(View.GONE);
                activity.successLayout.setVisibility(View.VISIBLE);
                activity.uploadView.postDelayed(new HideUploadPanelOnSuccessRunnable(this), 1000);
                activity.loadFileList();
            } else {
                activity.uploadView.postDelayed(new HideUploadPanelOnFailureRunnable(this), 1000);
                activity.successLayout.setVisibility(View.GONE);
                activity.failLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // A non-empty body that is not JSON is logged and shown as a failure.
            e.printStackTrace();
            activity.uploadView.postDelayed(new HideUploadPanelOnFailureRunnable(this), 1000);
            activity.successLayout.setVisibility(View.GONE);
            activity.failLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(int uploadSize, int totalSize) {
        activity.progressBar.setMax(totalSize);
        activity.progressBar.setProgress(uploadSize);
        // Percent is truncated, e.g. 1023 of 1024 gives 99.9 and shows 99, so the label switches
        // only when the upload is complete; a totalSize of 0 makes the double division NaN or
        // Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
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
