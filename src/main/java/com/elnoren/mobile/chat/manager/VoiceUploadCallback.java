/*
 * Handles the server reply after a voice recording is uploaded. If the body is non-empty JSON with
 * result 1 and a non-empty objectid, the method builds an AttVoice from the owner's recording
 * fields and wraps it in a type-26 Attachment. It then resets the owner and hands the attachment
 * to the owner's listener. Every other outcome (empty body, another result, missing id or
 * malformed JSON) calls onRecordFailed, clears the uploading flag and shows an upload-failed
 * toast.
 */
package com.elnoren.mobile.chat.manager;

import android.text.TextUtils;

import com.elnoren.mobile.clouddisk.FileUploadTask.UploadListener;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.bean.AttVoice;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class VoiceUploadCallback implements UploadListener {
    final VoiceRecordManager owner;
    final File voiceFile;

    VoiceUploadCallback(VoiceRecordManager owner, File voiceFile) {
        this.owner = owner;
        this.voiceFile = voiceFile;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(Result result) {
        String json = result.getRawData();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optInt gives 0 when result is absent or not numeric, so such replies count as
                // failures.
                if (jsonObject.optInt("result") == 1) {
                    String objectId = jsonObject.optString("objectid");
                    if (!StringUtils3.isEmpty(objectId)) {
                        owner.uploading = false;
                        AttVoice voice = new AttVoice();
                        // The attachment is filled from the owner's fields before reset() is
                        // called below.
                        voice.setCreateTime(owner.startTime);
                        voice.setFileLength(voiceFile.length());
                        voice.setVoiceLength(owner.duration);
                        // url and objectId are set empty; the server's id goes only into
                        // objectId2.
                        voice.setUrl("");
                        voice.setObjectId("");
                        voice.setObjectId2(objectId);
                        voice.setFileTitle(owner.recordName);
                        voice.setType(owner.fileSuffix);
                        Attachment att = new Attachment();
                        att.setAttachmentType(26);
                        att.setAtt_voice(voice);
                        owner.reset();
                        // The listener is optional. With none set, a successful upload still
                        // resets the owner.
                        if (owner.listener != null) {
                            owner.listener.onUploaded(att);
                        }

                    } else {
                        if (owner.listener != null) {
                            owner.listener.onRecordFailed();
                        }

                        owner.uploading = false;
                        ToastUtils.showText(owner.context, "上传失败!");
                    }
                } else {
                    if (owner.listener != null) {
                        owner.listener.onRecordFailed();
                    }

                    owner.uploading = false;
                    ToastUtils.showText(owner.context, "上传失败!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (owner.listener != null) {
                    owner.listener.onRecordFailed();
                }

                owner.uploading = false;
                ToastUtils.showText(owner.context, "上传失败!");
            }

        } else {
            if (owner.listener != null) {
                owner.listener.onRecordFailed();
            }

            owner.uploading = false;
            ToastUtils.showText(owner.context, "上传失败!");
        }
    }

    @Override
    public void onProgress(int total, int totalSize) {
        // Example: total 512 of totalSize 2048 gives 512 / 2048 × 100 = 25.
        int progress = (int) ((double) total * 1.0D / (double) totalSize * 100.0D);
    }
}
