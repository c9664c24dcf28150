/*
 * Holds a server reply whose data is one ResList page, as plain getters and setters over three
 * fields, with the result code and error text kept beside the data.
 */
package com.gartetor.to;

/**
 * A server reply whose data is a page of resources.
 */
public class ResDataList {

    private int result;
    private String errorMsg;
    /**
     * Null until set, and getData returns it unchecked.
     */
    private ResList data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public ResList getData() {
        return data;
    }

    public void setData(ResList data) {
        this.data = data;
    }
}
