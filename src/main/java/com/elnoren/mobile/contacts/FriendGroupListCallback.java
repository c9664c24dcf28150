/*
 * Task callback for the friend-group list request. It forwards start and progress events to an
 * optional listener. On completion it stores a successful group list in the static
 * FriendManager.friendGroups, then reports only the result code.
 */
package com.elnoren.mobile.contacts;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;

class FriendGroupListCallback implements TaskCallback {

    final TaskCallback listener;

    final FriendManager owner;

    FriendGroupListCallback(FriendManager ref, TaskCallback callback) {
        owner = ref;
        listener = callback;
    }

    @Override
    public void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        TDataList<FriendGroup> tlist = (TDataList<FriendGroup>) result;
        // A result of 1 with a null list leaves the cached groups as they were.
        if (tlist.getResult() == 1 && tlist.getData().getList() != null) {
            FriendManager.friendGroups = tlist.getData().getList();
        }
        if (listener != null) {
            listener.onPostExecute(tlist.getResult());
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
        if (listener != null) {
            listener.onUpdateProgress(progress);
        }
    }
}
