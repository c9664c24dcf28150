/*
 * Sends attachments and then text messages to each target conversation on a background thread,
 * finishing one conversation before moving to the next. Target checks work as in
 * SendAttachmentsTask: the server copy of a group is fetched and saved, with the local copy as
 * fallback. A group that is missing, or silenced for a user who is not its owner, is skipped.
 * Every send is followed by a 300 ms pause, and any failure makes the single result passed to the
 * callback RESULT_FAILED.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.ChatMessageBody;
import com.elnoren.mobile.group.Attachment;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils3;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

class SendMixedTask extends AsyncTask<Void, Void, Integer> {

    final ConversationManager owner;

    final List<ConversationInfo> conversations;

    final List<Attachment> attachments;

    final List<ChatMessageBody> messages;

    final TaskCallback callback;

    SendMixedTask(ConversationManager owner,
                  List<ConversationInfo> conversations, List<Attachment> attachments,
                  List<ChatMessageBody> messages, TaskCallback callback) {
        this.owner = owner;
        this.conversations = conversations;
        this.attachments = attachments;
        this.messages = messages;
        this.callback = callback;
    }

    @Override protected Integer doInBackground(Void... voids) {
        return this.sendToConversations(voids);
    }

    // With a single target, a blocked conversation ends the task with its result code;
    // with several targets, blocked ones are skipped.
    protected Integer sendToConversations(Void... voids) {
        // With one target, a blocked conversation ends the task with its code. With several
        // targets it is skipped, and skipped targets do not count as failures.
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
                try {
                    group = ChatManager.fetchGroupFromServer(conversation.getId());
                    ChatManager.saveGroupHelp(group);
                } catch (HyphenateException e) {
                    // a group that could not be fetched is loaded below
                }
                if (group == null) {
                    group = ChatManager.loadGroup(conversation.getId());
                }
                if (group == null) {
                    if (!multiple) {
                        return ConversationManager.RESULT_FAILED;
                    }
                    continue;
                }
                if (!group.getOwner().equals(currentUid) && ChatManager.isSilentGroup(group)) {
                    if (!multiple) {
                        return ConversationManager.RESULT_NOT_ALLOWED;
                    }
                    continue;
                }
            }
            // All attachments for a conversation go out before any of its messages.
            for (Attachment attachment : attachments) {
                boolean sent = owner.sendAttachment(attachment, conversation);
                isOk = !sent ? sent : isOk;
                SystemClock.sleep(300);
            }
            // messages may be null, because ConversationManager.sendMixed checks only the
            // attachments; in that case only attachments are sent.
            if (messages != null && !messages.isEmpty()) {
                for (ChatMessageBody body : messages) {
                    EMMessage message = EMMessage.createSendMessage(body.getType());
                    message.addBody(body.getMessageBody());
                    boolean sent = owner.sendMessage(message, conversation);
                    isOk = !sent ? sent : isOk;
                    // Example: 2 attachments and 1 message to 3 groups make 9 sends and at least
                    // 2.7 s of sleep.
                    SystemClock.sleep(300);
                }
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
