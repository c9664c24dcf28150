/*
 * Wraps a caller's TaskCallback around the media-URL request made by
 * VideoAttachmentView.fetchDownloadUrl. On a result code of 1 it stores the returned message as
 * the relation's URL and saves the relation. It then passes the raw result on to the wrapped
 * callback whatever the result code.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.note.bean.FileRelation;
import com.elnoren.mobile.note.db.FileRelationDao;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsg;

class RelationSaveCallback extends AsyncTaskBase {
    final VideoAttachmentView attachmentView;
    final FileRelation relation;
    final TaskCallback callback;

    RelationSaveCallback(VideoAttachmentView attachmentView,
            FileRelation relation, TaskCallback callback) {
        this.attachmentView = attachmentView;
        this.relation = relation;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg tMsg = (TMsg) result;
        if (tMsg.getResult() == 1) {
            FileRelationDao relationDao = FileRelationDao.getInstance(
                    attachmentView.context);
            // Decides between updateByObjectId and insertRelation; the lookup key passed is the
            // relation's crc.
            FileRelation r = relationDao.getByLocalPath(relation.getCrc());
            relation.setUrl((String) tMsg.getMsg());
            if (r != null) {
                relationDao.updateByObjectId(relation);
            } else {
                relationDao.insertRelation(relation);
            }
        }
        // Forwarded even on failure; a null callback is allowed.
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
