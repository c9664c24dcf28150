/*
 * Describes one folder row: its id, the owning account uid, its shown and full server names, a
 * type and an unread count. The three-argument constructor sets fullName equal to folderName, so a
 * folder built that way carries no parent path until setFullName is called. Its uid and
 * unReadMailCount stay zero until set.
 */
package com.elnoren.email.bean;

import java.io.Serializable;

/**
 * A row of FolderTable.
 */
public class FolderBean implements Serializable {

    private int folderId;
    private int uid;
    private String folderName;
    private String fullName;
    /**
     * Compare with AppConstants' INBOX_TYPE to REMIND_TYPE for the local folders; nothing here
     * checks the range.
     */
    private int folderType;
    private int unReadMailCount;

    public FolderBean() {
    }

    public FolderBean(int folderId, String folderName, int folderType) {
        this.folderId = folderId;
        this.folderName = folderName;
        // Copying the name means getFullName returns the same text as getFolderName for a folder
        // built here.
        this.fullName = folderName;
        this.folderType = folderType;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /** The server's name of the folder, with its parents; getFolderName is the part shown. */
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getFolderType() {
        return folderType;
    }

    public void setFolderType(int folderType) {
        this.folderType = folderType;
    }

    public int getUnReadMailCount() {
        return unReadMailCount;
    }

    public void setUnReadMailCount(int unReadMailCount) {
        this.unReadMailCount = unReadMailCount;
    }
}
