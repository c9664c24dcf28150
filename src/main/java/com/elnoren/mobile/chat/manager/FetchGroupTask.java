/*
 * Loads a group from the server on a background thread through ChatManager.fetchGroupWithMembers,
 * then passes it to a TaskCallback on the main thread. A null group or a thrown error produces no
 * callback at all, so a caller sees failure only as silence.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;

import com.gartetor.task.TaskCallback;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

final class FetchGroupTask extends AsyncTask<Void, Void, EMGroup> {
    final String groupId;
    final boolean needMembers;
    final TaskCallback callback;

    FetchGroupTask(String groupId, boolean needMembers, TaskCallback callback) {
        super();
        this.groupId = groupId;
        this.needMembers = needMembers;
        this.callback = callback;
    }

    @Override
    protected EMGroup doInBackground(Void... params) {
        EMGroup group = null;
        try {
            // HyphenateException from member paging is logged here and leaves group null.
            group = ChatManager.fetchGroupWithMembers(groupId, needMembers);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return group;
    }

    @Override
    protected void onPostExecute(EMGroup group) {
        notifyResult(group);
    }

    protected void notifyResult(EMGroup group) {
        // The callback runs only when both the group and the callback are non-null.
        if (group != null && callback != null) {
            this.callback.onPostExecute(group);
        }
    }
}
