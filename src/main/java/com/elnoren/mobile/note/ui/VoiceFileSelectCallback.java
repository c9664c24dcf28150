/*
 * Receives the outcome of uploading the picked audio files. On success, each FileRelation becomes
 * an AttVoice, built from the local file and the upload's url, ids and suffix, and wrapped in a
 * voice Attachment. The list goes back to the caller under "attachMents" with RESULT_OK, and the
 * activity finishes. On error, the progress view is hidden and the message is shown, while the
 * activity stays open.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnoren.bookshelf.imports.AudioItem;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.bean.AttVoice;
import com.elnoren.mobile.note.bean.FileRelation;
import com.elnoren.mobile.util.MediaFileUtil;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The uploaded audio files come back to the editor as voice attachments ("attachMents").
 */
class VoiceFileSelectCallback implements MediaFileUtil.UploadCallback {
    final VoiceFileSelectActivity activity;

    VoiceFileSelectCallback(VoiceFileSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<FileRelation> relations) {
        activity.progressView.setVisibility(View.GONE);
        ArrayList<Attachment> attachments = new ArrayList<>();
        // One attachment per relation, in the order the upload returned them; an empty list still
        // finishes with RESULT_OK and no attachments.
        for (FileRelation relation : relations) {
            File file = new File(relation.getLocalPath());
            AttVoice voice = new AttVoice();
            voice.setCreateTime(System.currentTimeMillis());
            // File.length gives 0 for a missing local file instead of failing.
            voice.setFileLength(file.length());
            AudioItem item = VoiceFileSelectActivity.queryAudioItem(activity, relation.getLocalPath());
            // The length is kept in seconds.
            voice.setVoiceLength(item == null ? 0 : item.getDuration() / 1000);
            voice.setUrl(relation.getUrl());
            voice.setObjectId(relation.getCrc());
            voice.setObjectId2(relation.getObjectid());
            voice.setFileTitle(file.getName());
            voice.setType(relation.getSuffix());
            Attachment attachment = new Attachment();
            attachment.setAttachmentType(Attachment.TYPE_VOICE);
            attachment.setAtt_voice(voice);
            attachments.add(attachment);
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("attachMents", attachments);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onError(String errorMsg) {
        activity.progressView.setVisibility(View.GONE);
        // The progress view is hidden before the message, so the screen is usable again.
        ToastUtils.show(activity, errorMsg);
    }
}
