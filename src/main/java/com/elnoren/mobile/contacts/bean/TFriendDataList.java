package com.elnoren.mobile.contacts.bean;

/**
 * The answer to a friend list request: result 1 for success, else the error message.
 */
public class TFriendDataList {

    private int result;
    private String errorMsg;

    public void setResult(int result) {
        this.result = result;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
