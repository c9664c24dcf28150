package com.elnoren.mobile.chat;

/**
 * The server's reply to a message species' message list: result 1 and a page of messages, or an
 * error message.
 */
public class MessageTDataList {
    private int result;
    private String msg;
    private String errorMsg;
    private MessageTList data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public MessageTList getData() {
        return data;
    }

    public void setData(MessageTList data) {
        this.data = data;
    }
}
