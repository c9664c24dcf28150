/*
 * Holds a server reply whose msg field carries the List<T> itself, beside an int result and
 * errorMsg. ParamDataLoadTask parses into it, and ReplyTask.msgList builds failed ones with result
 * 0.
 */
package com.gartetor.to;

import java.util.List;

/**
 * A server reply that carries a list in msg.
 */
public class TMsgList<T> {

    private int result;
    private List<T> msg;
    private String errorMsg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<T> getMsg() {
        return msg;
    }

    public void setMsg(List<T> msg) {
        this.msg = msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
