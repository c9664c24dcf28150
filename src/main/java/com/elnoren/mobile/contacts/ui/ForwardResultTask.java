/*
 * Handles the result code of sending attachments to a class chat from ClazzListFragment, then
 * closes the activity with RESULT_OK.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class ForwardResultTask extends AsyncTaskBase {

    final ClazzListFragment fragment;
    final ConversationInfo conversationInfo;

    ForwardResultTask(ClazzListFragment clazzlistfragment, ConversationInfo conversationinfo) {

        super();
        fragment = clazzlistfragment;
        conversationInfo = conversationinfo;
    }

    @Override
    public void onPostExecute(Object obj) {
        // Code 1 passes the conversation to ForwardManager.forwardConversation and shows a toast.
        // Codes 2 and 6 each show their own toast, and any other code closes the activity without
        // one.
        if (obj.equals(Integer.valueOf(1)))
        {
            (new ForwardManager()).forwardConversation(fragment.activity, conversationInfo);
            ToastUtils.show(fragment.activity, "\u5DF2\u8F6C\u53D1");
        } else
        if (obj.equals(Integer.valueOf(2)))
            ToastUtils.show(fragment.activity, "\u8F6C\u53D1\u5931\u8D25");
        else
        if (obj.equals(Integer.valueOf(6)))
            ToastUtils.show(fragment.activity, "\u8BE5\u73ED\u7EA7\u5DF2\u7981\u8A00");
        // This runs for every code, so the caller receives RESULT_OK whatever the outcome.
        fragment.activity.setResult(Activity.RESULT_OK);
        fragment.activity.finish();
    }
}
