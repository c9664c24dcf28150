/*
 * Holds one queued retry as plain fields, each with a getter and a setter that do no checks, so
 * any value is stored as given, including null strings and negative numbers. The uid is the
 * account uid that AccountDao.deleteAccount uses to clear FailQueueTable, so an account's queued
 * rows go with it. Being Serializable, a whole row can be passed where Java serialization is used.
 */
package com.elnoren.email.bean;

import java.io.Serializable;

/**
 * A row of FailQueueTable: a server operation on a mail that failed and is tried again later.
 */
public class FailedQueueInfo implements Serializable {

    /**
     * Account uid; AccountDao.deleteAccount deletes FailQueueTable rows by this value.
     */
    private int uid;
    private int folderId;
    /**
     * The mail is named two ways here, msgId and msgUid, and both are strings. UIDInfo and
     * EmailDao.getEmail carry the UID as a long, so callers must convert between the forms.
     */
    private String msgId;
    private String msgUid;
    private int isHasAttach;
    private int optType;
    private int type;
    /**
     * Five untyped string slots hold the arguments of the failed operation. Which slots a given
     * optType fills is decided by the code that writes and replays the row, not here.
     */
    private String optParam1;
    private String optParam2;
    private String optParam3;
    private String optParam4;
    private String optParam5;
    /**
     * A plain int that nothing in this class increments, so whoever retries the operation must set
     * it.
     */
    private int optCount;
    /**
     * failTime and lastOptTime are separate longs, so a row can keep both values independently.
     */
    private long failTime;
    private long lastOptTime;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgUid() {
        return msgUid;
    }

    public void setMsgUid(String msgUid) {
        this.msgUid = msgUid;
    }

    public int getIsHasAttach() {
        return isHasAttach;
    }

    public void setIsHasAttach(int isHasAttach) {
        this.isHasAttach = isHasAttach;
    }

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOptParam1() {
        return optParam1;
    }

    public void setOptParam1(String optParam1) {
        this.optParam1 = optParam1;
    }

    public String getOptParam2() {
        return optParam2;
    }

    public void setOptParam2(String optParam2) {
        this.optParam2 = optParam2;
    }

    public String getOptParam3() {
        return optParam3;
    }

    public void setOptParam3(String optParam3) {
        this.optParam3 = optParam3;
    }

    public String getOptParam4() {
        return optParam4;
    }

    public void setOptParam4(String optParam4) {
        this.optParam4 = optParam4;
    }

    public String getOptParam5() {
        return optParam5;
    }

    public void setOptParam5(String optParam5) {
        this.optParam5 = optParam5;
    }

    public int getOptCount() {
        return optCount;
    }

    public void setOptCount(int optCount) {
        this.optCount = optCount;
    }

    public long getFailTime() {
        return failTime;
    }

    public void setFailTime(long failTime) {
        this.failTime = failTime;
    }

    public long getLastOptTime() {
        return lastOptTime;
    }

    public void setLastOptTime(long lastOptTime) {
        this.lastOptTime = lastOptTime;
    }
}
