/*
 * Task callback used by FriendManager.updateMembers. It forwards start and progress events and
 * lets the manager toast the server message. It then hands only the integer result code to the
 * optional listener.
 */
package com.elnoren.mobile.contacts;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsg;

class SaveFriendsCallback implements TaskCallback {

    final TaskCallback listener;

    final FriendManager owner;

    SaveFriendsCallback(FriendManager ref, TaskCallback callback) {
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
        TMsg<String> tmsg = (TMsg<String>) result;
        owner.showResultMessage(tmsg);
        if (listener != null) {
            listener.onPostExecute(tmsg.getResult());
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
        if (listener != null) {
            listener.onUpdateProgress(progress);
        }
    }
}
