/*
 * Upload callback for a recorded video. On success, the URL of the first returned file and the
 * recording's metadata are wrapped into a video attachment, which becomes the activity result
 * before the activity finishes. On error, the message is shown as a toast.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.bean.AttVideo;
import com.elnoren.mobile.note.bean.FileRelation;
import com.elnoren.mobile.util.MediaFileUtil;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.util.List;

class VideoUploadCallback implements MediaFileUtil.UploadCallback {
    final RecordVideoFragment owner;
    final File file;

    VideoUploadCallback(RecordVideoFragment owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onSuccess(List<FileRelation> fileRelations) {
        // A null or empty result does nothing: the activity stays open and no toast appears.
        if (fileRelations != null && !fileRelations.isEmpty()) {
            FileRelation fileRelation = fileRelations.get(0);
            AttVideo attVideo = new AttVideo();
            attVideo.setCreateTime(this.owner.startTime);
            // The file size is read from the local file given at construction, while start time,
            // duration and title come from the owning fragment.
            attVideo.setFileLength(this.file.length());
            attVideo.setVideoLength(this.owner.duration);
            attVideo.setUrl(fileRelation.getUrl());
            attVideo.setFileTitle(this.owner.recordTime);
            Attachment attachment = new Attachment();
            attachment.setAttachmentType(29);
            attachment.setAtt_video(attVideo);
            Intent intent = new Intent();
            // The attachment is returned under the "attachment" extra together with RESULT_OK.
            intent.putExtra("attachment", attachment);
            this.owner.activity.setResult(Activity.RESULT_OK, intent);
            this.owner.activity.finish();
        }
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showToast(this.owner.activity, msg);
    }
}
