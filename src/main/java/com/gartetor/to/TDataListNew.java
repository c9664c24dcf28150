/*
 * Holds a list reply whose data field is the List<T> itself, with no TList paging wrapper, beside
 * an int result and msg, and with no errorMsg field.
 */
package com.gartetor.to;

import java.util.List;

/**
 * A list reply whose data is the list itself.
 */
public class TDataListNew<T> {

    private int result;
    private String msg;
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
