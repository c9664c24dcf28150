/*
 * A serializable bean holding a message's id, category id, type id and body text, with one getter
 * and one setter per field and an empty constructor. Nothing is checked, so unset strings stay
 * null and unset ints stay 0.
 */
package com.elnoren.mobile.messagecenter;

/**
 * The full text of a message-centre message.
 */
public class MessageBody implements java.io.Serializable {
    private String msgId;
    private int cateId;
    private int typeId;
    private String body;

    public MessageBody() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
