/*
 * Task callback for the friend-person list request. It forwards start and progress events to an
 * optional listener and toasts the error message when the result code is 0. It then passes the
 * result on.
 */
package com.elnoren.mobile.contacts;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;
import com.gartetor.util.ToastUtils;

class FriendPersonListCallback implements TaskCallback {

    final TaskCallback listener;

    final FriendManager owner;

    FriendPersonListCallback(FriendManager ref, TaskCallback callback) {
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
        TDataList<ContactPersonInfo> tlist = (TDataList<ContactPersonInfo>) result;
        if (tlist.getResult() == 0) {
            ToastUtils.show(owner.context, tlist.getErrorMsg());
        }
        if (listener != null) {
            // Unlike the group and message callbacks, this one hands the listener the whole
            // TDataList, not just its result code.
            listener.onPostExecute(result);
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
        if (listener != null) {
            listener.onUpdateProgress(progress);
        }
    }
}
