/*
 * Holds a server reply whose data is a TDynamicList page typed by T, with result, msg and errorMsg
 * beside it.
 */
package com.gartetor.to;

/**
 * A server reply whose data is a page of the activity feed.
 */
public class TDataDynamicList<T> {

    private int result;
    private String msg;
    private String errorMsg;
    /**
     * Holds the page's items with the index_Id and index_updateTime values that TDynamicList
     * exposes, and is null until set.
     */
    private TDynamicList<T> data;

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

    public TDynamicList<T> getData() {
        return data;
    }

    public void setData(TDynamicList<T> data) {
        this.data = data;
    }
}
