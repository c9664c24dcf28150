/*
 * Callback for the media-URL request made from openVideo: after RelationSaveTask has set the
 * returned URL on the shared relation, a success result continues into startPlayback with it. Any
 * other result ends the click silently.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.note.bean.AttVideo;
import com.elnoren.mobile.note.bean.FileRelation;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;

class VideoDownloadTask extends AsyncTaskBase {

    final AttVideo video;
    final FileRelation relation;

    VideoDownloadTask(VideoAttachmentView2 owner, AttVideo video, FileRelation relation) {
        this.owner = owner;
        this.video = video;
        this.relation = relation;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg msg = (TMsg) result;
        if (msg.getResult() == 1) {
            owner.startPlayback(video, relation);
        }
    }

    final VideoAttachmentView2 owner;

}
