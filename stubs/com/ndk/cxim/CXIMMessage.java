// Stand-in for the app's native chat-room IM SDK (com.ndk.cxim, not published): a message, with the
// id (a number, as text, growing with each message sent), sender and time the SDK gives it when it
// is sent.
package com.ndk.cxim;

import com.ndk.cxim.messageBody.CXIMMessageBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CXIMMessage {
    private String messageId = "0";
    private CXIMDefines.CXMessagetype messageType;
    private CXIMDefines.CXIMConversationType conversationType;
    private String sendUid;
    private String recvUid;
    private long messageTimestamp;
    private final List<CXIMMessageBody> bodies = new ArrayList<>();
    private final Map<String, Object> attributes = new HashMap<>();

    public String getMessageId() {
        return messageId;
    }

    void sent(String id, String sender, long timestamp) {
        messageId = id;
        sendUid = sender;
        messageTimestamp = timestamp;
    }

    public CXIMDefines.CXMessagetype getMessageType() {
        return messageType;
    }

    public void setMessageType(CXIMDefines.CXMessagetype messageType) {
        this.messageType = messageType;
    }

    CXIMDefines.CXIMConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(CXIMDefines.CXIMConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getSendUid() {
        return sendUid;
    }

    String getRecvUid() {
        return recvUid;
    }

    public void setRecvUid(String recvUid) {
        this.recvUid = recvUid;
    }

    /** Milliseconds since 1970. */
    public long getMessageTimestamp() {
        return messageTimestamp;
    }

    public void addBody(CXIMMessageBody body) {
        bodies.add(body);
    }

    public CXIMMessageBody[] getMessageBodys() {
        return bodies.toArray(new CXIMMessageBody[0]);
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }
}
