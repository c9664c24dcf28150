/*
 * Wraps a server request with the owner's loading view: the view is shown before the task and
 * hidden afterwards, unless the host activity is already destroyed. A result of 1 closes the open
 * swipe menu and refreshes the conversations. Any other result shows a toast with the server's
 * message.
 */
package com.elnoren.mobile.chat.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;

class SubmitResultTask extends AsyncTaskBase {
    final ConversationListFragment owner;

    SubmitResultTask(ConversationListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
        owner.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        if (!CommonUtils2.isActivityDestroyed(owner.hostActivity)) {
            owner.loadingView.setVisibility(View.GONE);
            // Expects a non-null TData result.
            TData tData = (TData) result;
            if (tData.getResult() == 1) {
                owner.conversationList.closeSwipeMenu();
                owner.refreshConversations();
            } else {
                String msg = tData.getErrorMsg();
                // A null or empty server message falls back to the generic unknown-error text.
                if (TextUtils.isEmpty(msg)) {
                    msg = owner.getString(R.string.message_unknown_error);
                }
                ToastUtils.showText(owner.hostActivity, msg);
            }
        }
    }
}
