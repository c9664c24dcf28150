package com.gartetor.to;

/**
 * A server reply: result (1 is success), msg, errorMsg and the data.
 */
public class TData<T> {

    private int result;
    private String msg;
    private String errorMsg;
    private T data;
    private String json;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The JSON text of the reply, where the reader keeps it. */
    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
