package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;

import java.util.List;

/**
 * Server reply with the user's groups: folders carry their groups in their own list.
 */
public class ResultGroupList {
    private int result;
    private String msg;
    private String errorMsg;
    private List<Group> data;

    public ResultGroupList() {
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

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<Group> getData() {
        return data;
    }

    public void setData(List<Group> data) {
        this.data = data;
    }
}
