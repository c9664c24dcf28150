/*
 * Click handler on the video card: a click that CommonUtils.isFastClick(1000L) reports is dropped,
 * otherwise VideoAttachmentView2.openVideo runs for the captured video.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.note.bean.AttVideo;

class VideoClickListener2 implements View.OnClickListener {
    final VideoAttachmentView2 owner;
    final AttVideo video;

    VideoClickListener2(VideoAttachmentView2 owner, AttVideo video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtils.isFastClick(1000L)) {
            return;
        }
        owner.openVideo(video);
    }
}
