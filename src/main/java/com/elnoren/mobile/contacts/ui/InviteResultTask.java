/*
 * Reports a sent invitation for ContactSelectFragment. While the task runs, waitProgress shows and
 * loadView is hidden. Afterwards a toast gives the server message, or a fixed success or failure
 * text when that message is empty.
 */
package com.elnoren.mobile.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.gartetor.to.TMsg;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class InviteResultTask extends AsyncTaskBase {
    final ContactSelectFragment owner;

    InviteResultTask(ContactSelectFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        this.owner.waitProgress.setVisibility(View.VISIBLE);
        this.owner.loadView.setVisibility(View.GONE);
    }

    @Override
    public void onPostExecute(Object result) {
        String msg;
        super.onPostExecute(result);
        TMsg tMsg = (TMsg) result;
        // A null result shows no toast, but the progress indicator is hidden in every case.
        if (tMsg != null) {
            if (tMsg.getResult() == 1) {
                // Result 1 takes its text from getMsg, and any other code takes it from
                // getErrorMsg.
                msg = (String) tMsg.getMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = "发送邀请成功";
                }
            } else {
                msg = tMsg.getErrorMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = "发送邀请失败";
                }
            }
            ToastUtils.showToast(this.owner.hostActivity, msg);
        }
        this.owner.waitProgress.setVisibility(View.GONE);
    }
}
