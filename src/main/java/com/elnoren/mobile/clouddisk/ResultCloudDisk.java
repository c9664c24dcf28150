/*
 * Holds the parsed listing answer in three plain fields. Nothing is checked, and getData returns
 * the same list that setData stored, so a caller's changes to it show here.
 */
package com.elnoren.mobile.clouddisk;

import java.util.ArrayList;

/**
 * The cloud disk's answer to a folder listing: {"result": true, "msg": "...", "data": [files]}.
 */
public class ResultCloudDisk {
    private boolean result;
    private String msg;
    /**
     * Null until setData runs.
     */
    private ArrayList<CloudDiskFile> data;

    public boolean getResult() {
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

    public ArrayList<CloudDiskFile> getData() {
        return data;
    }

    public void setData(ArrayList<CloudDiskFile> data) {
        this.data = data;
    }
}
