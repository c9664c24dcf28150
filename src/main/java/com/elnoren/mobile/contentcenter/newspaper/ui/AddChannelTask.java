/*
 * Completes the subscribe flow for one channel once the add task reports back: it marks the
 * channel as added (state 2) and switches its label to the added text. It then records the current
 * time and, if a callback is set, tells it which folder received the channel.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.gartetor.task.AsyncTaskBase;

class AddChannelTask extends AsyncTaskBase {

    FolderSelectListener2 parent;
    
    final long folderId;
    
    AddChannelTask(FolderSelectListener2 parent, long folderId) {
        this.parent = parent;
        this.folderId = folderId;
    }

    @Override
    public void onPostExecute(Object result) {
        this.parent.parent.rci.setAddState(2);
        this.parent.parent.piece.setText(com.elnoren.mobile.wenhuatongchuan.R.string.added);
        ReadTimeRecorder.recordTime(this.parent.parent.adapter.context, System.currentTimeMillis());

        if (this.parent.parent.adapter.getCallback() != null) {
            this.parent.parent.adapter.getCallback().onSubscribed(this.parent.parent.rci, folderId);
        }
    }

}
