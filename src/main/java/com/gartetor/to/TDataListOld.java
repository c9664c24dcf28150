package com.gartetor.to;

import java.util.List;

/**
 * The older list reply: a success flag, a message and the list itself in data.
 */
public class TDataListOld<T> {

    private boolean result;
    private String msg;
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
