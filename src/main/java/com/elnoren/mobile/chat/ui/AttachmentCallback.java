package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.util.MediaFileUtil;
import com.gartetor.util.ToastUtils;

/**
 * A video chosen in the chat became a video attachment, which is sent.
 */
class AttachmentCallback implements MediaFileUtil.VideoParseCallback {
    final ChattingActivity activity;

    AttachmentCallback(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Attachment attachment) {
        activity.sendAttachment(attachment);
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.showText(activity, msg);
    }
}
