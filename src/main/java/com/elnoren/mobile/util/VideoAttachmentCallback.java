/*
 * Turns the first FileRelation of a finished upload into a video Attachment that carries the
 * metadata captured at construction. It passes that Attachment, or an error message, to a
 * VideoParseCallback.
 */
package com.elnoren.mobile.util;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.bean.AttVideo;
import com.elnoren.mobile.note.bean.FileRelation;

import java.util.List;

final class VideoAttachmentCallback implements MediaFileUtil.UploadCallback {
    final long createTime;
    final long fileLength;
    final long videoLength;
    final String title;
    final MediaFileUtil.VideoParseCallback listener;

    VideoAttachmentCallback(long date, long size, long dur, String fname, MediaFileUtil.VideoParseCallback cb) {
        createTime = date;
        fileLength = size;
        videoLength = dur;
        title = fname;
        listener = cb;
    }

    @Override
    public void onSuccess(List<FileRelation> list) {
        // A null or empty list ends silently, and the listener hears neither success nor failure.
        if (list != null && !list.isEmpty()) {
            FileRelation relation = list.get(0);
            AttVideo video = new AttVideo();
            video.setCreateTime(createTime);
            video.setFileLength(fileLength);
            video.setVideoLength(videoLength);
            // The relation supplies the server-side fields: URL, crc as objectId, objectid as
            // objectId2 and suffix as type. The title, sizes and times come from the constructor.
            video.setUrl(relation.getUrl());
            video.setObjectId(relation.getCrc());
            video.setObjectId2(relation.getObjectid());
            video.setFileTitle(title);
            video.setType(relation.getSuffix());
            Attachment attachment = new Attachment();
            attachment.setAttachmentType(29);
            attachment.setAtt_video(video);
            if (listener != null) {
                listener.onSuccess(attachment);
            }
        }
    }

    @Override
    public void onError(String msg) {
        if (listener != null) {
            listener.onFailure(msg);
        }
    }
}
