/*
 * Callback for the media-URL request made from playVideo's direct branch. Once
 * RelationSaveCallback has saved the new URL and forwarded a result code of 1, it continues to
 * playWithNetworkCheck with the same video and relation; other codes are ignored.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.note.bean.AttVideo;
import com.elnoren.mobile.note.bean.FileRelation;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;

class VideoDownloadCallback extends AsyncTaskBase {
    final VideoAttachmentView attachmentView;
    final AttVideo video;
    final FileRelation relation;

    VideoDownloadCallback(VideoAttachmentView attachmentView, AttVideo video,
            FileRelation relation) {
        this.attachmentView = attachmentView;
        this.video = video;
        this.relation = relation;
    }

    @Override
    public void onPostExecute(Object result) {
        if (((TMsg) result).getResult() == 1) {
            attachmentView.playWithNetworkCheck(video, relation);
        }
    }
}
