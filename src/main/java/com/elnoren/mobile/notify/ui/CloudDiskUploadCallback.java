/*
 * Tracks one cloud disk upload in a progress popup and turns a successful server response into a
 * cloud disk attachment on the notice activity. The popup is shown on start and fed progress
 * counts. On completion it switches to a success or failure state and is dismissed one second
 * later by a runnable posted on the activity's UI handler.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;
import com.elnoren.mobile.group.Attachment;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CloudDiskUploadCallback implements CloudFileUploadTask.UploadListener {
    final CreateNoticeActivity activity;
    final UploadProgressPopup popup;
    final ImportFileInfo info;

    CloudDiskUploadCallback(CreateNoticeActivity activity, UploadProgressPopup popup,
                            ImportFileInfo info) {
        this.activity = activity;
        this.popup = popup;
        this.info = info;
    }

    @Override
    public void onStart() {
        popup.show();
    }

    @Override
    public void onComplete(Result result) {

        // A finishing activity gets no popup or attachment updates; the result is dropped.
        if (activity.isFinishing()) {
            return;
        }
        String rawData = result.getRawData();
        try {
            JSONObject json = new JSONObject(rawData);
            int status = json.optInt("result");
            // The success state and its delayed dismiss are set for any response that parses,
            // before the status is read; a status other than 1 then switches to failure and posts
            // a second dismiss.
            popup.showSuccess();
            activity.uiHandler.postDelayed(new UploadRetryRunnable(this), 1000L);
            // A missing "result" key reads as 0 through optInt and counts as failure.
            if (status == 1) {
                Attachment att = new Attachment();
                att.setAtt_clouddisk(CloudDiskUtils.buildAttCloudDiskFile(info, "/Upload-Files", activity.currentUser));
                // cloud disk attachment type
                att.setAttachmentType(18);
                activity.addAttachment(att);
                activity.refreshAttachmentView();
            } else {
                popup.showFailure();
                activity.uiHandler.postDelayed(new UploadRetryDelayRunnable(this), 1000L);
                String errorMsg = json.optString("errorMsg");
                // optString gives an empty string when "errorMsg" is missing, so the toast may be
                // blank.
                ToastUtils.showText(activity.appContext, errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An unparsable response shows failure, is dismissed after one second, and shows no
            // toast.
            popup.showFailure();
            activity.uiHandler.postDelayed(new UploadRetryDelayRunnable(this), 1000L);
        }
    }

    @Override
    public void onProgress(int i, int j) {
        // Forwards both progress values to the popup unchanged.
        popup.updateProgress(i, j);
    }
}
