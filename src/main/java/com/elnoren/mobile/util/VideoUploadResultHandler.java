/*
 * Turns the JSON reply of a clouddisk FileUploadTask video upload into a video Attachment for a
 * VideoParseCallback, without touching any dialog or preference. onStart and onProgress have no
 * visible effect. A reply with result 1 and a non-empty objectid succeeds; other replies, JSON
 * that cannot be parsed and an empty body each send one of two fixed messages to the listener.
 */
package com.elnoren.mobile.util;

import android.text.TextUtils;

import com.elnoren.mobile.clouddisk.FileUploadTask;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.bean.AttVideo;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoUploadResultHandler implements FileUploadTask.UploadListener {
    final long createTime;
    final long fileLength;
    final long videoLength;
    final String title;
    final String type;
    final MediaFileUtil.VideoParseCallback listener;

    VideoUploadResultHandler(long date, long size, long dur, String fname, String suffix, MediaFileUtil.VideoParseCallback cb) {
        createTime = date;
        fileLength = size;
        videoLength = dur;
        title = fname;
        type = suffix;
        listener = cb;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(Result result) {
        String json = result.getRawData();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                // optInt returns 0 for a missing or non-numeric "result", so such replies fail.
                if (root.optInt("result") == 1) {
                    String objectId = root.optString("objectid");
                    if (!StringUtils3.isEmpty(objectId)) {
                        AttVideo video = new AttVideo();
                        video.setCreateTime(createTime);
                        video.setFileLength(fileLength);
                        video.setVideoLength(videoLength);
                        // Only objectId2 identifies the uploaded video, while the URL and objectId
                        // stay empty. Title, type, sizes and times come from the constructor.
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
        } else if (listener != null) {
            listener.onFailure("\u89e3\u6790\u6570\u636e\u5f02\u5e38!");
        }
    }

    @Override
    public void onProgress(int progress, int total) {
        int percent = (int) (progress * 1.0 / total * 100.0);
    }
}
