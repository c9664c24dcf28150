/*
 * Receives the result of MediaFileUtil's video parsing and applies it to the notice activity: on
 * success the parsed attachment is added and the attachment view refreshed, on failure a message
 * may be shown. Both paths first hide the activity's loading view.
 */
package com.elnoren.mobile.notify.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.util.MediaFileUtil;
import com.gartetor.util.ToastUtils;

class AttachmentCallback implements MediaFileUtil.VideoParseCallback {
    final CreateNoticeActivity activity;

    AttachmentCallback(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Attachment attachment) {
        activity.loadingView.setVisibility(View.GONE);
        activity.addAttachment(attachment);
        activity.refreshAttachmentView();
    }

    @Override
    public void onFailure(String msg) {
        activity.loadingView.setVisibility(View.GONE);
        // A null or empty message shows no toast; the loading view is hidden either way.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showText(activity, msg);
        }
    }
}
