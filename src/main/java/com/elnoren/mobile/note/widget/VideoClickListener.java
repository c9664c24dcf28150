/*
 * Card click handler that starts VideoAttachmentView.playVideo for the captured AttVideo. It skips
 * the call when CommonUtils.isFastClick(1000) reports a repeated click, so a quick double tap does
 * not start playback twice.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.note.bean.AttVideo;

class VideoClickListener implements View.OnClickListener {
    final VideoAttachmentView attachmentView;
    final AttVideo video;

    VideoClickListener(VideoAttachmentView attachmentView, AttVideo video) {
        this.attachmentView = attachmentView;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastClick(1000))
            attachmentView.playVideo(video);
    }
}
