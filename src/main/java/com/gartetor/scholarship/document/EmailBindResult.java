package com.gartetor.scholarship.document;

/**
 * The reply to binding an email address: result (status) 1 when it is bound, and its message.
 */
public class EmailBindResult {

    private int result;
    private String msg;

    /** The result of the binding: 1 when the address is bound. */
    public int getStatus() {
        return result;
    }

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
}
