/*
 * A plain holder for the bind row's columns; each column is read and written through a getter and
 * setter with no checks.
 */
package com.elnoren.email.bean;

/**
 * A row of AccountBindTable: a mail account bound to the app's signed-in user (studyUid).
 */
public class AccountBind {

    private int uid;
    private String studyUid;
    private String loginName;
    /**
     * delete and current are kept as plain ints, and the bean puts no range on their values.
     */
    private int delete;
    private int current;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getStudyUid() {
        return studyUid;
    }

    public void setStudyUid(String studyUid) {
        this.studyUid = studyUid;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
