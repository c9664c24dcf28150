// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: the logged-in user's
// conversations and the sending and receiving of messages, done in process. A message sent is
// stored in its conversation (files are "uploaded" by copying them to the stand-in's server
// folder) and queued for each receiver: the other user, or every other member of the group. A
// receiver gets what was queued for them when they log in on this device: the messages go into
// their conversations as unread and the message listeners hear of them; read receipts travel the
// same way back to the sender.
package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** The user whose conversations are in memory. */
    private String loadedUser;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sending runs to its end on the calling thread in this stub: the status callback's onProgress
     * and onSuccess, or its onError, are called before sendMessage returns. The SDK sends on its
     * own thread and reports later.
     */
    public void sendMessage(EMMessage message) {
        String user = client.getCurrentUser();
        if (user == null) {
            fail(message, EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        if (message.getTo() == null || message.getBody() == null) {
            fail(message, EMError.MESSAGE_INVALID, "message without receiver or body");
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(user);
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        EMConversation conversation = null;
        if (message.getType() != EMMessage.Type.CMD) {
            conversation = conversationFor(user, message);
            conversation.putMessage(message);
        }
        List<String> receivers = new ArrayList<>();
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            receivers.add(message.getTo());
        } else {
            EMGroup group = client.store().loadGroup(message.getTo());
            if (group == null) {
                failStored(conversation, message, EMError.GROUP_INVALID_ID, "no group " + message.getTo());
                return;
            }
            if (!group.hasMember(user)) {
                failStored(conversation, message, EMError.GROUP_NOT_JOINED, "not in group " + message.getTo());
                return;
            }
            receivers.add(group.getOwner());
            receivers.addAll(group.getMembers());
            receivers.remove(user);
        }
        if (message.getBody() instanceof EMFileMessageBody) {
            try {
                upload(message);
            } catch (IOException e) {
                failStored(conversation, message, EMError.FILE_NOT_FOUND, e.getMessage());
                return;
            }
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        if (conversation != null) {
            conversation.putMessage(message);
        }
        JSONObject data = message.toJson();
        for (String receiver : receivers) {
            client.store().post(receiver, EMChatStore.KIND_MESSAGE, data);
        }
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onProgress(100, null);
            callback.onSuccess();
        }
    }

    /** Stores a message made by the app itself (sent or received) in its conversation. */
    public void saveMessage(EMMessage message) {
        String user = client.getCurrentUser();
        if (user != null && message.conversationId() != null) {
            conversationFor(user, message).putMessage(message);
        }
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
            boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        String user = client.getCurrentUser();
        if (conversation == null && createIfNotExists && user != null && id != null) {
            conversation = new EMConversation(client.store(), user, id,
                    type == null ? EMConversation.EMConversationType.Chat : type);
            client.store().saveConversation(user, id, conversation.getType(), conversation.getExtField());
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /** Reads the logged-in user's conversations back from the store. */
    public synchronized void loadAllConversations() {
        load(client.getCurrentUser());
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        String user = client.getCurrentUser();
        if (user == null || id == null) {
            return false;
        }
        EMConversation removed = conversations.remove(id);
        client.store().deleteConversation(user, id, deleteMessages);
        return removed != null;
    }

    public void markAllConversationsAsRead() {
        for (EMConversation conversation : getAllConversations().values()) {
            conversation.markAllMessagesAsRead();
        }
    }

    /** Tells the sender of a received message that it was read. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        String user = client.requireUser();
        try {
            JSONObject ack = new JSONObject();
            ack.put("msgId", messageId);
            ack.put("reader", user);
            client.store().post(to, EMChatStore.KIND_READ_ACK, ack);
        } catch (JSONException e) {
            throw new HyphenateException(EMError.GENERAL_ERROR, e.getMessage());
        }
    }

    public void setVoiceMessageListened(EMMessage message) {
        message.setListened(true);
        saveMessage(message);
    }

    /** Fetches the file of a received message to its local path. */
    public void downloadAttachment(EMMessage message) {
        if (!(message.getBody() instanceof EMFileMessageBody)) {
            fail(message, EMError.MESSAGE_INVALID, "no attachment");
            return;
        }
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        download(message, body.getRemoteUrl(), body.getLocalUrl());
    }

    /** Fetches the thumbnail of a received image message to its local path. */
    public void downloadThumbnail(EMMessage message) {
        if (!(message.getBody() instanceof EMImageMessageBody)) {
            fail(message, EMError.MESSAGE_INVALID, "no thumbnail");
            return;
        }
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        download(message, body.getThumbnailUrl(), body.thumbnailLocalPath());
    }

    /**
     * The headers argument is ignored in this stub, unlike the SDK, which sends the headers with
     * its HTTP request. The callback gets no onProgress here; it gets only onSuccess or onError.
     */
    public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers, EMCallBack callback) {
        try {
            copy(remoteUrl, new File(localPath));
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (IOException | RuntimeException e) {
            if (callback != null) {
                callback.onError(EMError.FILE_DOWNLOAD_FAILED, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Reads the user's conversations from the store; those of the user already in memory stay the
     * same objects (the app holds on to them), as the SDK keeps its conversations.
     */
    synchronized void load(String user) {
        Map<String, EMConversation> kept = user != null && user.equals(loadedUser)
                ? new LinkedHashMap<>(conversations) : new LinkedHashMap<String, EMConversation>();
        conversations.clear();
        loadedUser = user;
        if (user != null) {
            for (EMConversation conversation : client.store().loadConversations(user)) {
                EMConversation old = kept.get(conversation.conversationId());
                conversations.put(conversation.conversationId(), old != null ? old : conversation);
            }
        }
    }

    /** Hands the user what was queued for them while they were not logged in here. */
    void receiveQueued(String user) {
        List<EMMessage> received = new ArrayList<>();
        List<EMMessage> commands = new ArrayList<>();
        List<EMMessage> read = new ArrayList<>();
        for (String[] item : client.store().take(user)) {
            JSONObject data = EMChatStore.json(item[1]);
            if (EMChatStore.KIND_READ_ACK.equals(item[0])) {
                EMMessage message = findMessage(data.optString("msgId"));
                if (message != null) {
                    message.setAcked(true);
                    saveMessage(message);
                    read.add(message);
                }
                continue;
            }
            EMMessage message = EMMessage.fromJson(data);
            if (client.store().isBlocked(user, message.getFrom())) {
                continue;
            }
            message.received(localDir(user));
            if (message.getType() == EMMessage.Type.CMD) {
                commands.add(message);
            } else {
                conversationFor(user, message).putMessage(message);
                received.add(message);
            }
        }
        for (EMMessageListener listener : listeners) {
            if (!received.isEmpty()) {
                listener.onMessageReceived(received);
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(commands);
            }
            if (!read.isEmpty()) {
                listener.onMessageRead(read);
            }
        }
    }

    private synchronized EMMessage findMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    private synchronized EMConversation conversationFor(String user, EMMessage message) {
        EMConversation.EMConversationType type;
        switch (message.getChatType()) {
            case GroupChat:
                type = EMConversation.EMConversationType.GroupChat;
                break;
            case ChatRoom:
                type = EMConversation.EMConversationType.ChatRoom;
                break;
            default:
                type = EMConversation.EMConversationType.Chat;
        }
        return getConversation(message.conversationId(), type, true);
    }

    private File localDir(String user) {
        return new File(client.context().getFilesDir(), "hyphenate/" + Uri.encode(user));
    }

    private void upload(EMMessage message) throws IOException {
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        if (body.getLocalUrl() == null || !new File(body.getLocalUrl()).isFile()) {
            throw new IOException("file not found: " + body.getLocalUrl());
        }
        File server = new File(client.context().getFilesDir(), "hyphenate/server/" + message.getMsgId());
        File copy = new File(server, body.getFileName());
        copy(body.getLocalUrl(), copy);
        body.setRemoteUrl(Uri.fromFile(copy).toString());
        if (body instanceof EMImageMessageBody) {
            ((EMImageMessageBody) body).thumbnailUrl = body.getRemoteUrl();
            ((EMImageMessageBody) body).thumbnailLocalPath = body.getLocalUrl();
        }
    }

    private void download(EMMessage message, String remoteUrl, String localPath) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        try {
            copy(remoteUrl, new File(localPath));
        } catch (IOException | RuntimeException e) {
            message.setStatus(EMMessage.Status.FAIL);
            saveMessage(message);
            fail(message, EMError.FILE_DOWNLOAD_FAILED, String.valueOf(e.getMessage()));
            return;
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        saveMessage(message);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onProgress(100, null);
            callback.onSuccess();
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageChanged(message, null);
        }
    }

    /** Copies a file: URL, http(s): URL or plain path to the file, making its folder. */
    private static void copy(String from, File to) throws IOException {
        if (from == null) {
            throw new IOException("no source");
        }
        File dir = to.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        try (InputStream in = from.contains("://") ? new URL(from).openStream() : new FileInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private void failStored(EMConversation conversation, EMMessage message, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        if (conversation != null) {
            conversation.putMessage(message);
        }
        fail(message, code, error);
    }

    private static void fail(EMMessage message, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onError(code, error);
        }
    }
}
