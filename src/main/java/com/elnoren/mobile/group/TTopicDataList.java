package com.elnoren.mobile.group;

/**
 * A server reply whose data is one page of topics (or replies) of a group, with its folders and
 * the user's rights in the group.
 */
public class TTopicDataList<T> {
    private int result;
    private String msg;
    private String errorMsg;
    private TTopicList<T> data;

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

    public TTopicList<T> getData() {
        return data;
    }

    public void setData(TTopicList<T> data) {
        this.data = data;
    }
}
