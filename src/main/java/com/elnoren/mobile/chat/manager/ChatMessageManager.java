package com.elnoren.mobile.chat.manager;

import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.chat.ChatMessageHolder;
import com.elnoren.mobile.chat.ChatTypeConstants;
import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.chat.widget.ChatRecordListView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The messages of the open chat: it fills the chat screen's list (shared with its adapter) from
 * the conversation, sends messages and follows their sending, scrolls to a message, plays the
 * next unheard voice, and recalls the user's own messages.
 */
public class ChatMessageManager {

    static final long RECALL_LIMIT = 120000L;

    final ChattingActivity activity;
    final List<ChatMessageHolder> messages;
    final Handler handler = new Handler(Looper.getMainLooper());
    final ExecutorService sender = Executors.newSingleThreadExecutor();
    ChatRecordListView listView;
    EMConversation conversation;
    boolean peerNotInstalledClient;

    public ChatMessageManager(ChattingActivity activity, List<ChatMessageHolder> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    public void setListView(ChatRecordListView listView) {
        this.listView = listView;
    }

    public void setConversation(EMConversation conversation) {
        this.conversation = conversation;
        refreshMessages();
    }

    /** The peer has not installed the app yet: a tip under the messages says so. */
    public void setPeerNotInstalledClient(boolean notInstalled) {
        peerNotInstalledClient = notInstalled;
        loadMessages();
    }

    /** Fills the list from the conversation again, keeping what is shown where it is. */
    public void loadMessages() {
        messages.clear();
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                ChatMessageHolder holder = new ChatMessageHolder();
                holder.message = message;
                messages.add(holder);
            }
        }
        if (peerNotInstalledClient && !messages.isEmpty()) {
            ChatMessageHolder tip = new ChatMessageHolder();
            tip.title = "对方还没有安装客户端，消息将在对方登录后收到";
            messages.add(tip);
        }
        activity.notifyDataChanged();
        activity.onToggled(messages.isEmpty());
    }

    /** Fills the list again and shows its last message. */
    public void refreshMessages() {
        loadMessages();
        if (listView != null && !messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    public void scrollToMessage(String msgId) {
        int index = indexOf(msgId);
        if (index >= 0 && listView != null) {
            listView.setSelection(index);
        }
    }

    int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            EMMessage message = messages.get(i).message;
            if (message != null && message.getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    /** The voice msgId ended: the next received voice not yet heard plays. */
    public void playNextVoice(String msgId) {
        int index = indexOf(msgId);
        if (index < 0) {
            return;
        }
        for (int i = index + 1; i < messages.size(); i++) {
            EMMessage message = messages.get(i).message;
            if (message != null && message.getType() == EMMessage.Type.VOICE
                    && message.direct() == EMMessage.Direct.RECEIVE && !message.isListened()) {
                EMClient.getInstance().chatManager().setVoiceMessageListened(message);
                VoicePlayer.play(activity, message);
                return;
            }
        }
    }

    /** Sends the message (again, when isResend); the list shows it at once, then its state. */
    public void sendMessage(final EMMessage message, boolean isResend) {
        if (isResend) {
            message.setStatus(EMMessage.Status.CREATE);
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                ChattingActivity.syncMessageToServer(activity.getApplicationContext(), message);
                sent();
            }

            @Override
            public void onError(int code, String error) {
                sent();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        if (conversation != null) {
            EMClient.getInstance().chatManager().saveMessage(message);
        }
        refreshMessages();
        sender.execute(new Runnable() {
            @Override
            public void run() {
                EMClient.getInstance().chatManager().sendMessage(message);
            }
        });
    }

    void sent() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshMessages();
                EventBus.getDefault().post(new ChatRefreshEvent());
            }
        });
    }

    /** Recalls the messages this user sent in the chat: all of them, or those of the last two minutes. */
    public void revokeSentMessages(boolean all) {
        if (conversation == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (EMMessage message : conversation.getAllMessages()) {
            if (message.direct() != EMMessage.Direct.SEND || (!all && now - message.getMsgTime() > RECALL_LIMIT)) {
                continue;
            }
            EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
            cmd.setChatType(message.getChatType());
            cmd.addBody(new EMCmdMessageBody(ChatTypeConstants.REVOKE_FLAG));
            cmd.setTo(message.getTo());
            cmd.setAttribute("msgId", message.getMsgId());
            EMClient.getInstance().chatManager().sendMessage(cmd);
            conversation.removeMessage(message.getMsgId());
        }
        loadMessages();
    }
}
