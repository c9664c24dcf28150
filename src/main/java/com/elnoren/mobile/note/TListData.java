package com.elnoren.mobile.note;

import com.gartetor.to.TList;

/**
 * A page of a list read from a reply's "data" object, with the reply's outcome (result) and
 * message set by the loader.
 */
public class TListData<T> extends TList<T> {
    private boolean result;
    private String msg;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
