/*
 * Completion callback for a download-URL request started from PlayUrlCallback: on a result code of
 * 1 it resumes playback through playWithNetworkCheck, taking the view and video from the
 * PlayUrlCallback that created it.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.note.bean.FileRelation;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;

class DownloadResultCallback extends AsyncTaskBase {
    final PlayUrlCallback playUrlCallback;
    final FileRelation relation;

    DownloadResultCallback(PlayUrlCallback playUrlCallback, FileRelation relation) {
        this.playUrlCallback = playUrlCallback;
        this.relation = relation;
    }

    @Override
    public void onPostExecute(Object result) {
        // Other result codes do nothing; RelationSaveCallback forwards every result here, failed
        // ones included.
        if (((TMsg) result).getResult() == 1) {
            playUrlCallback.attachmentView.playWithNetworkCheck(
                    playUrlCallback.video, relation);
        }
    }
}
