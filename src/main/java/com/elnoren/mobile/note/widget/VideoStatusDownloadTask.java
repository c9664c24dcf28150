/*
 * Success callback for the media-URL request started from VideoStatusCallback: a result of 1
 * starts playback with the callback's video and the relation whose URL RelationSaveTask has just
 * set, while any other result stops quietly.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.note.bean.FileRelation;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;

class VideoStatusDownloadTask extends AsyncTaskBase {
    final VideoStatusCallback parent;
    final FileRelation relation;

    VideoStatusDownloadTask(VideoStatusCallback parent, FileRelation relation) {
        this.parent = parent;
        this.relation = relation;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg msg = (TMsg) result;
        if (msg.getResult() == 1) {
            parent.owner.startPlayback(parent.video, relation);
        }
    }
}
