package com.elnoren.email.utils;

/**
 * What came of a folder operation on the server (see MailHelper.createFolder...).
 */
public interface FolderCallback {

    void onCreated(String folderName);

    void onRenamed(String oldName, String newName);

    void onDeleted(String folderName);

    /** option is a FolderOption type. */
    void onFailed(int option);
}
