/*
 * Handles the events of a clouddisk FileUploadTask for one video. On start it shows the shared
 * upload dialog and sets the UPLOADTASKSTATE preference, and it updates the dialog as bytes go
 * out. On completion it hides the dialog, clears the flag and turns the server's JSON reply into a
 * video Attachment for the VideoParseCallback. Success needs result 1 and a non-empty objectid,
 * and every failure path sends one of two fixed messages to the listener.
 */
package com.elnoren.mobile.util;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.email.utils.NetworkUtils2;
import com.elnoren.mobile.clouddisk.FileUploadTask;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.bean.AttVideo;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoUploadCallback implements FileUploadTask.UploadListener {
    final Context context;
    final long createTime;
    final long fileLength;
    final long videoLength;
    final String title;
    final String type;
    final MediaFileUtil.VideoParseCallback listener;

    VideoUploadCallback(Context c, long date, long size, long dur, String fname, String suffix, MediaFileUtil.VideoParseCallback cb) {
        context = c;
        createTime = date;
        fileLength = size;
        videoLength = dur;
        title = fname;
        type = suffix;
        listener = cb;
    }

    @Override
    public void onStart() {
        // MediaFileUtil.uploadDialog is static state that is dereferenced here, in onComplete and
        // in onProgress without a null check, so it must be set before the task starts.
        MediaFileUtil.uploadDialog.show();
        PrefsUtils.putValue(context, "UPLOADTASKSTATE", Boolean.valueOf(true));
    }

    @Override
    public void onComplete(Result result) {
        MediaFileUtil.uploadDialog.dismiss();
        PrefsUtils.putValue(context, "UPLOADTASKSTATE", Boolean.valueOf(false));
        // The raw body is parsed by hand, and only the "result" and "objectid" keys are read.
        String json = result.getRawData();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                // optInt yields 0 when "result" is missing or not numeric, so such replies fail.
                if (root.optInt("result") == 1) {
                    String objectId = root.optString("objectid");
                    if (!StringUtils3.isEmpty(objectId)) {
                        AttVideo video = new AttVideo();
                        video.setCreateTime(createTime);
                        video.setFileLength(fileLength);
                        video.setVideoLength(videoLength);
                        // Only objectId2 identifies the uploaded video; the URL and objectId stay
                        // empty.
                        video.setUrl("");
                        video.setObjectId("");
                        video.setObjectId2(objectId);
                        video.setFileTitle(title);
                        video.setType(type);
                        Attachment attachment = new Attachment();
                        attachment.setAttachmentType(29);
                        attachment.setAtt_video(video);
                        if (listener != null) {
                            listener.onSuccess(attachment);
                        }
                    } else if (listener != null) {
                        listener.onFailure("\u4e0a\u4f20\u5931\u8d25!");
                    }
                } else if (listener != null) {
                    listener.onFailure("\u4e0a\u4f20\u5931\u8d25!");
                }
            } catch (JSONException err) {
                err.printStackTrace();
                if (listener != null) {
                    listener.onFailure("\u89e3\u6790\u6570\u636e\u5f02\u5e38!");
                }
            }
        } else if (NetworkUtils2.isNetworkAvailable(context) && listener != null) {
            listener.onFailure("\u89e3\u6790\u6570\u636e\u5f02\u5e38!");
        } else if (listener != null) {
            listener.onFailure("\u4e0a\u4f20\u5931\u8d25!");
        }
    }

    @Override
    public void onProgress(int progress, int total) {
        int percent = (int) (progress * 1.0 / total * 100.0);
        // Raw byte counts, not a percentage, are kept in MediaFileUtil; UploadResetListener sets
        // them back to zero when the popup closes.
        MediaFileUtil.dialogOffsetX = progress;
        MediaFileUtil.dialogOffsetY = total;
        MediaFileUtil.uploadDialog.updateProgress(progress, total);
    }
}
