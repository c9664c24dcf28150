/*
 * Handles the result of uploading a location snapshot. On success it stores the first returned URL
 * in the attachment and returns the attachment to the calling screen. On failure, or when no URL
 * comes back, it shows a message and hides the loading view so the user can try again.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.util.ImageUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class UploadResultCallback implements ImageUtils.UploadCallback {
    final MyLocationMapActivity activity;
    final Attachment attachment;

    UploadResultCallback(MyLocationMapActivity activity, Attachment attachment) {
        this.activity = activity;
        this.attachment = attachment;
    }

    @Override
    public void onSuccess(List<String> result) {
        // Skip every UI update when the activity has already been destroyed.
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }

        // A null or empty list counts as a failure, because the attachment needs the first URL.
        if (result == null || result.isEmpty()) {
            ToastUtils.showToast(activity, "发送失败！请稍后重试！");
            activity.loadingView.setVisibility(View.GONE);
            return;
        }

        Intent data = new Intent();
        // Only the first returned URL is used, as the icon of the map location.
        attachment.getAtt_map_location().setIconUrl(result.get(0));
        ArrayList<Attachment> attachments = new ArrayList<>();
        attachments.add(attachment);
        data.putParcelableArrayListExtra("attachmentList", attachments);
        // Returns the single attachment under "attachmentList" with RESULT_OK, then closes the map
        // screen.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onFailure(String err) {
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }

        ToastUtils.showToast(activity, R.string.send_failure_please);
        activity.loadingView.setVisibility(View.GONE);
    }
}
