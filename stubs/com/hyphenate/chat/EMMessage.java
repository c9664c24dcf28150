// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: a chat message, with its
// kind, sender and receiver, time, state, typed attributes ("attributes", which the app also reads
// by reflection) and body. It writes itself to JSON and back for the stand-in's message store.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.UUID;

public class EMMessage implements Parcelable {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private String msgId = UUID.randomUUID().toString();
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private Direct direct;
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private Status status = Status.CREATE;
    private boolean acked;
    private boolean unread;
    private boolean listened;
    private EMMessageBody body;
    private Hashtable<String, Object> attributes = new Hashtable<>();
    private transient EMCallBack messageStatusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.unread = direct == Direct.RECEIVE;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        EMClient client = EMClient.getInstance();
        message.from = client.getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(username);
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The conversation the message belongs to: the group, or the other user. */
    String conversationId() {
        if (chatType != ChatType.Chat) {
            return to;
        }
        return direct == Direct.RECEIVE ? from : to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    /**
     * This is package-private in the stub, while the SDK's isUnread is public.
     */
    boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isListened() {
        return listened;
    }

    void setListened(boolean listened) {
        this.listened = listened;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    public void setAttribute(String name, String value) {
        putAttribute(name, value);
    }

    public void setAttribute(String name, int value) {
        putAttribute(name, value);
    }

    public void setAttribute(String name, boolean value) {
        putAttribute(name, value);
    }

    public void setAttribute(String name, JSONObject value) {
        putAttribute(name, value);
    }

    public void setAttribute(String name, JSONArray value) {
        putAttribute(name, value);
    }

    private void putAttribute(String name, Object value) {
        if (name == null || value == null) {
            return;
        }
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws HyphenateException {
        Object value = attributes.get(name);
        if (value instanceof String || value instanceof JSONObject || value instanceof JSONArray) {
            return value.toString();
        }
        throw missing(name);
    }

    public String getStringAttribute(String name, String defaultValue) {
        try {
            return getStringAttribute(name);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    public int getIntAttribute(String name) throws HyphenateException {
        Object value = attributes.get(name);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                throw missing(name);
            }
        }
        throw missing(name);
    }

    /**
     * This is private in the stub, while the SDK's one-argument getBooleanAttribute is public.
     * Callers outside the package can only use the overload with a default value.
     */
    private boolean getBooleanAttribute(String name) throws HyphenateException {
        Object value = attributes.get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String && ("true".equals(value) || "false".equals(value))) {
            return Boolean.parseBoolean((String) value);
        }
        throw missing(name);
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        try {
            return getBooleanAttribute(name);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    public JSONObject getJSONObjectAttribute(String name) throws HyphenateException {
        Object value = attributes.get(name);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                throw missing(name);
            }
        }
        throw missing(name);
    }

    private static HyphenateException missing(String name) {
        return new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + name + " not found");
    }

    /**
     * Turns a copy taken from a sender's queue into the receiver's message: unread, with the file
     * paths it downloads to under dir.
     */
    void received(java.io.File dir) {
        direct = Direct.RECEIVE;
        status = Status.SUCCESS;
        unread = true;
        acked = false;
        listened = false;
        if (body instanceof EMFileMessageBody) {
            EMFileMessageBody file = (EMFileMessageBody) body;
            file.localUrl = new java.io.File(dir, msgId + "_" + file.fileName).getPath();
            if (body instanceof EMImageMessageBody) {
                ((EMImageMessageBody) body).thumbnailLocalPath = new java.io.File(dir, "thumb_" + msgId + "_" + file.fileName).getPath();
            }
        }
    }

    JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("type", type.name());
            json.put("chatType", chatType.name());
            json.put("direct", direct.name());
            json.put("from", from);
            json.put("to", to);
            json.put("msgTime", msgTime);
            json.put("status", status.name());
            json.put("acked", acked);
            json.put("unread", unread);
            json.put("listened", listened);
            JSONObject attrs = new JSONObject();
            for (java.util.Map.Entry<String, Object> e : attributes.entrySet()) {
                attrs.put(e.getKey(), e.getValue());
            }
            json.put("attributes", attrs);
            if (body != null) {
                JSONObject bodyJson = new JSONObject();
                body.write(bodyJson);
                json.put("body", bodyJson);
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static EMMessage fromJson(JSONObject json) {
        Type type = Type.valueOf(json.optString("type"));
        EMMessage message = new EMMessage(type, Direct.valueOf(json.optString("direct")));
        message.msgId = json.optString("msgId");
        message.chatType = ChatType.valueOf(json.optString("chatType"));
        message.from = json.optString("from", null);
        message.to = json.optString("to", null);
        message.msgTime = json.optLong("msgTime");
        message.status = Status.valueOf(json.optString("status"));
        message.acked = json.optBoolean("acked");
        message.unread = json.optBoolean("unread");
        message.listened = json.optBoolean("listened");
        JSONObject attrs = json.optJSONObject("attributes");
        if (attrs != null) {
            for (Iterator<String> it = attrs.keys(); it.hasNext(); ) {
                String key = it.next();
                message.attributes.put(key, attrs.opt(key));
            }
        }
        JSONObject bodyJson = json.optJSONObject("body");
        if (bodyJson != null) {
            message.body = EMMessageBody.read(type, bodyJson);
        }
        return message;
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            return fromJson(EMChatStore.json(in.readString()));
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(toJson().toString());
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", body:" + body + "}";
    }
}
