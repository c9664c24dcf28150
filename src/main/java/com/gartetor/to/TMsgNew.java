/*
 * Holds a server reply shaped like TMsg, with its data T in msg, plus msgOk for a success text and
 * errorCode, a String, beside errorMsg; every field is a plain getter and setter.
 */
package com.gartetor.to;

/**
 * A server reply with an error code and a success text beside its data.
 */
public class TMsgNew<T> {

    private int result;
    private T msg;
    private String msgOk;
    private String errorMsg;
    private String errorCode;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public T getMsg() {
        return msg;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }

    public String getMsgOk() {
        return msgOk;
    }

    /**
     * Spelled setMsgOK yet writes msgOk, so callers must use this exact name.
     */
    public void setMsgOK(String msgOk) {
        this.msgOk = msgOk;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
