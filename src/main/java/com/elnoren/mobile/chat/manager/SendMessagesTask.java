/*
 * Sends every message body to each target conversation on a background thread and reports one
 * result code to the callback. Non-group targets are checked against the current user's id. Group
 * targets are fetched from the server with the local copy as fallback, but the fetched group is
 * not saved, unlike the attachment tasks. For each body and conversation a new EMMessage is built
 * and sent through ConversationManager.sendMessage, and any failed send makes the result
 * RESULT_FAILED.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.ChatMessageBody;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils3;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

class SendMessagesTask extends AsyncTask<Void, Void, Integer> {

    final ConversationManager owner;

    final List<ConversationInfo> conversations;

    final List<ChatMessageBody> messages;

    final TaskCallback callback;

    SendMessagesTask(ConversationManager owner, List<ConversationInfo> conversations,
                     List<ChatMessageBody> messages, TaskCallback callback) {
        this.owner = owner;
        this.conversations = conversations;
        this.messages = messages;
        this.callback = callback;
    }

    @Override protected Integer doInBackground(Void... voids) {
        return this.sendToConversations(voids);
    }

    // With a single target, a blocked conversation ends the task with its result code;
    // with several targets, blocked ones are skipped.
    protected Integer sendToConversations(Void... voids) {
        boolean multiple = conversations.size() > 1;
        String currentUid = ApiUrls.currentUserId(owner.context);
        boolean isOk = true;
        for (ConversationInfo conversation : conversations) {
            if (conversation.getType() != 2 && conversation.getType() != 11) {
                if (StringUtils3.isSameId(currentUid, conversation.getId()) && !multiple) {
                    return ConversationManager.RESULT_CLOSED;
                }
            } else {
                EMGroup group = null;
                // This separates a thrown exception from a null reply. If the server returns null
                // without throwing and there is no local copy, the conversation is not skipped and
                // the messages are still sent. The silence check is also passed over in that case,
                // because group is null.
                boolean fetchFailed = false;
                try {
                    // The server copy is tried first and the local copy is only the fallback; an
                    // exception also falls back to the local copy.
                    group = ChatManager.fetchGroupFromServer(conversation.getId());
                } catch (HyphenateException e) {
                    fetchFailed = true;
                }
                if (group == null) {
                    group = ChatManager.loadGroup(conversation.getId());
                }
                if (group == null && fetchFailed) {
                    if (!multiple) {
                        return ConversationManager.RESULT_FAILED;
                    }
                    continue;
                }
                if (group != null && !group.getOwner().equals(currentUid) && ChatManager.isSilentGroup(group)) {
                    if (!multiple) {
                        return ConversationManager.RESULT_NOT_ALLOWED;
                    }
                    continue;
                }
            }
            for (ChatMessageBody body : messages) {
                // A new message is built from the body's type and message body for every
                // conversation, so each target gets its own EMMessage.
                EMMessage message = EMMessage.createSendMessage(body.getType());
                message.addBody(body.getMessageBody());
                boolean sent = owner.sendMessage(message, conversation);
                // isOk can only change from true to false, so one failed send anywhere makes the
                // whole task report RESULT_FAILED.
                isOk = !sent ? sent : isOk;
                // Example: 2 bodies to 3 conversations make 6 sends and at least 1.8 s of sleep on
                // the background thread.
                SystemClock.sleep(300);
            }
        }
        return !isOk ? ConversationManager.RESULT_FAILED : ConversationManager.RESULT_SUCCESS;
    }

    @Override protected void onPostExecute(Integer result) {
        this.notifyResult(result);
    }

    protected void notifyResult(Integer result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }

}
