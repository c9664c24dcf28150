/*
 * Receives the result of parsing a picked video: success hands the attachment to the reply editor
 * and submits at once, and failure only informs the user.
 */
package com.elnoren.mobile.group.ui;

import android.text.TextUtils;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.util.MediaFileUtil;
import com.gartetor.util.ToastUtils;

class AttachmentPickListener implements MediaFileUtil.VideoParseCallback {
    final ReplyEditorFragment fragment;

    AttachmentPickListener(ReplyEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Attachment attachment) {
        // Added before submitting so that the reply being sent includes this attachment.
        this.fragment.addAttachment(attachment);
        this.fragment.submitReply();
    }

    @Override
    public void onFailure(String errorMsg) {
        // An empty or null message shows no toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showText(this.fragment.activity, errorMsg);
        }
    }

}
