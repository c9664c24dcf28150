/*
 * Mirrors a cloud upload in the viewer fragment's upload panel. onStart resets the panel to an
 * empty uploading state, onProgress updates the bar and percentage, and onComplete parses the JSON
 * reply to show success or failure, then hides the panel one second later.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;

import org.json.JSONException;
import org.json.JSONObject;

// 上传回调
class UploadCallback implements CloudFileUploadTask.UploadListener {

    final ImageViewerFragment panel;

    UploadCallback(ImageViewerFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onStart() {
        // 上传任务开始
        panel.uploadView.setVisibility(View.VISIBLE);
        panel.uploadingView.setVisibility(View.VISIBLE);
        panel.uploadFailView.setVisibility(View.GONE);
        panel.uploadSuccessView.setVisibility(View.GONE);
        panel.uploadProgressBar.setProgress(0);
        panel.uploadProgressText.setText("");
    }

    @Override
    public void onComplete(Result result) {
        // 上传任务结束
        if (panel.isUnavailable() || null == result) {
            return;
        }
        final String rawData = result.getRawData();
        if (!StringUtils3.isEmpty(rawData)) {
            try {
                JSONObject jsonObject = new JSONObject(rawData);
                // optInt yields 0 when "result" is missing or not numeric, so only a value of
                // exactly 1 counts as success.
                int status = jsonObject.optInt("result");
                if (status == 1) {
                    panel.uploadingView.setVisibility(View.GONE);
                    panel.uploadFailView.setVisibility(View.GONE);
                    panel.uploadSuccessView.setVisibility(View.VISIBLE);
                    panel.uploadView.postDelayed(new HideProgressRunnable(this), 1000);
                    panel.loadingProgress.setVisibility(View.GONE);
                } else {
                    panel.uploadView.postDelayed(new HideStatusRunnable(this), 1000);
                    panel.uploadSuccessView.setVisibility(View.GONE);
                    panel.uploadFailView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the panel stays as it was.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(int progress, int max) {
        // 更新进度
        panel.uploadProgressBar.setMax(max);
        panel.uploadProgressBar.setProgress(progress);
        // The percentage is truncated: 37 of 200 gives 0.185 * 100 = 18.5, shown as "18%".
        panel.uploadProgressText.setText((int) (progress * 1.0 / max * 100.0) + "%");
    }
}
