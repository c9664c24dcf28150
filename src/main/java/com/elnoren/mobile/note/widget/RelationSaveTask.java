/*
 * Completion callback for the media-URL request started by VideoAttachmentView2.downloadRelation.
 * On success it stores the returned URL on the shared relation and persists it: an existing row is
 * looked up with getByLocalPath on the relation's crc and updated by object id if found, otherwise
 * the relation is inserted. The raw result is then forwarded to the chained callback so playback
 * can continue.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.note.bean.FileRelation;
import com.elnoren.mobile.note.db.FileRelationDao;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsg;

class RelationSaveTask extends AsyncTaskBase {
    final VideoAttachmentView2 owner;
    final FileRelation relation;
    final TaskCallback callback;

    RelationSaveTask(VideoAttachmentView2 owner, FileRelation relation, TaskCallback callback) {
        this.owner = owner;
        this.relation = relation;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg msg = (TMsg) result;
        // A result of 1 marks success; any other value skips the database write but still reaches
        // the chained callback.
        if (msg.getResult() == 1) {
            FileRelationDao dao = FileRelationDao.getInstance(owner.context);
            FileRelation rel = dao.getByLocalPath(relation.getCrc());
            relation.setUrl((String) msg.getMsg());
            if (rel != null) {
                dao.updateByObjectId(relation);
            } else {
                dao.insertRelation(relation);
            }
        }
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
