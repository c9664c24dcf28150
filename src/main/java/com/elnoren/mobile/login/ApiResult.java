package com.elnoren.mobile.login;

/**
 * The reply to a request that changes the user's data: its result (1 success), message and error
 * message.
 */
public class ApiResult {
    private int result;
    private String msg;
    private String errorMsg;

    public int getStatus() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
