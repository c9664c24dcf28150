/*
 * Sends every attachment to each target conversation on a background thread and reports one result
 * code to the callback. Non-group targets are checked against the current user's id. Group targets
 * are fetched from the server and passed to ChatManager.saveGroupHelp, with the local copy used
 * when that yields nothing. A group is then skipped if it is still missing or silenced for someone
 * other than its owner. Each send goes through ConversationManager.sendAttachment, and any failed
 * send makes the result RESULT_FAILED.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.Attachment;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils3;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

class SendAttachmentsTask extends AsyncTask<Void, Void, Integer> {

    final ConversationManager owner;

    final List<ConversationInfo> conversations;

    final List<Attachment> attachments;

    final TaskCallback callback;

    SendAttachmentsTask(ConversationManager owner,
                        List<ConversationInfo> conversations, List<Attachment> attachments,
                        TaskCallback callback) {
        this.owner = owner;
        this.conversations = conversations;
        this.attachments = attachments;
        this.callback = callback;
    }

    @Override protected Integer doInBackground(Void... voids) {
        return this.sendToConversations(voids);
    }

    // With a single target, a blocked conversation ends the task with its result code;
    // with several targets, blocked ones are skipped.
    protected Integer sendToConversations(Void... voids) {
        // This is decided once for the whole run. With one target, a blocked conversation ends the
        // task with a code. With several, it is skipped and the rest are still sent, so skipped
        // targets do not count as failures.
        boolean multiple = conversations.size() > 1;
        String currentUid = ApiUrls.currentUserId(owner.context);
        boolean isOk = true;
        for (ConversationInfo conversation : conversations) {
            if (conversation.getType() != 2 && conversation.getType() != 11) {
                // With several targets, a conversation that has the current user's own id is not
                // skipped and receives the attachments like any other.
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
                // The group owner may send even in a silent group. Everyone else is blocked there.
                if (!group.getOwner().equals(currentUid) && ChatManager.isSilentGroup(group)) {
                    if (!multiple) {
                        return ConversationManager.RESULT_NOT_ALLOWED;
                    }
                    continue;
                }
            }
            for (Attachment attachment : attachments) {
                boolean sent = owner.sendAttachment(attachment, conversation);
                // isOk can only change from true to false, so a later successful send does not
                // undo an earlier failure.
                isOk = !sent ? sent : isOk;
                // The sleep runs on the background thread. For example, 3 attachments to 2
                // conversations take at least 6 × 200 ms = 1.2 s.
                SystemClock.sleep(200);
            }
        }
        return !isOk ? ConversationManager.RESULT_FAILED : ConversationManager.RESULT_SUCCESS;
    }

    /**
     * AsyncTask runs this on the main thread, so the callback is called there.
     */
    @Override protected void onPostExecute(Integer result) {
        this.notifyResult(result);
    }

    protected void notifyResult(Integer result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }

}
