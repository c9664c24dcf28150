/*
 * Receives the results of loading a page of messages for LargeCourseMessageActivity. Progress
 * carries the hasMore flag; completion ends the refresh, appends messages, redraws the list and
 * clears the loading flag, even when no data came back.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.task.AsyncTaskBase;

import java.util.List;

class LoadMessagesTask extends AsyncTaskBase {
    final LargeCourseMessageActivity activity;

    LoadMessagesTask(LargeCourseMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onUpdateProgress(Object result) {
        activity.hasMore = (Boolean) result;
    }

    @Override
    public void onPostExecute(Object result) {
        activity.recordListView.onRefreshComplete();
        List data = (List) result;
        if (data == null) {
            activity.loading = false;
            return;
        }

        boolean empty = activity.messages.isEmpty();
        activity.appendAttachments(data);
        activity.adapter.refresh();
        if (empty) {
            // On the first load, when the list was empty, it scrolls to the newest message.
            activity.recordListView.setSelection(data.size() - 1);
        }
        activity.loading = false;
    }
}
