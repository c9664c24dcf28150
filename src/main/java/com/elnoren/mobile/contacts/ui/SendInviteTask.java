/*
 * Sends an invitation in the background and shows the fragment's spinner while it runs. It ends
 * with a toast: the server's message or a default success text, or else the error message or a
 * default failure text. The contact list itself is not changed.
 */
package com.elnoren.mobile.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;
import com.gartetor.util.ToastUtils;

class SendInviteTask extends AsyncTaskBase {

    final ContactListFragment fragment;

    SendInviteTask(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.reloadImageView.setVisibility(View.GONE);
    }

    @Override
    public void onPostExecute(Object result) {
        // The spinner hides before the null check, so a null result ends silently.
        fragment.loadingView.setVisibility(View.GONE);
        TMsg msg = (TMsg) result;
        if (msg != null) {
            String hint;
            if (msg.getResult() == 1) {
                hint = (String) msg.getMsg();
                if (TextUtils.isEmpty(hint)) {
                    hint = "发送邀请成功";
                }
            } else {
                hint = msg.getErrorMsg();
                if (TextUtils.isEmpty(hint)) {
                    hint = "发送邀请失败";
                }
            }
            ToastUtils.show(fragment.hostActivity, hint);
        }
    }

}
