package com.elnoren.mobile.group;

/**
 * A parsed server reply: whether it succeeded, its message and its data.
 */
public class Response<T> {
    private boolean result;
    private String msg;
    private T data;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
