package com.elnoren.email.dao;

import android.content.Context;

import com.elnoren.email.bean.FolderBean;
import com.elnoren.email.db.MailStorage;

import java.util.List;

/**
 * The server folders of an account in FolderTable.
 */
public class FolderDao {

    private final MailStorage storage;

    public FolderDao(Context context) {
        storage = MailStorage.getInstance();
        storage.init(context);
    }

    public List<FolderBean> queryFolders(String loginName) {
        return storage.getFolders(loginName);
    }

    public void insertFolder(String loginName, String folderName) {
        storage.addFolder(loginName, folderName);
    }

    /** Makes the account's folders those of the list (and creates the account on first use). */
    public void insertFolders(String loginName, List<String> folderNames) {
        storage.saveAccount(loginName, folderNames);
    }

    public void updateFolder(String loginName, String oldName, String newName) {
        storage.renameFolder(loginName, oldName, newName);
    }

    public void deleteFolder(String loginName, String folderName) {
        storage.deleteFolder(loginName, folderName);
    }
}
