package com.elnoren.email.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.User;
import com.elnoren.email.db.EmailDbHelper;
import com.elnoren.email.db.MailStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * The mail accounts (AccountTable) and which of them are bound to the app's signed-in user
 * (AccountBindTable, keyed by that user's id, the study uid).
 */
public class AccountDao {

    private final MailStorage storage;

    public AccountDao(Context context) {
        storage = MailStorage.getInstance();
        storage.init(context);
    }

    /** The accounts bound to the user; never null. */
    public List<User> getAccounts(String studyUid) {
        List<User> users = storage.getUsersByStudyUid(studyUid);
        return users == null ? new ArrayList<User>() : users;
    }

    public List<User> queryUsers(String studyUid) {
        return getAccounts(studyUid);
    }

    /** Every account of this device; never null. */
    public List<User> queryAccounts(SQLiteDatabase db) {
        List<User> users = storage.getAllUsers();
        return users == null ? new ArrayList<User>() : users;
    }

    /** The login name of the account in use for the user. */
    public String getAccount(String studyUid) {
        return storage.getCurrentLoginName(studyUid);
    }

    /**
     * Makes this account the one in use: the user's other bindings stop being current.
     */
    public void saveBind(AccountBind bind) {
        for (AccountBind other : storage.getAccountBinds(bind.getStudyUid())) {
            if (!other.getLoginName().equals(bind.getLoginName()) && other.getCurrent() != 0) {
                other.setCurrent(0);
                storage.updateAccountBind(other);
            }
        }
        storage.saveAccountBind(bind);
    }

    public void save(AccountBind bind) {
        saveBind(bind);
    }

    /**
     * Deletes the account: its binding, servers, folders and mails. Gives 1 when it existed.
     */
    public int deleteAccount(SQLiteDatabase db, String loginName) {
        int uid = storage.getAccountUid(loginName);
        if (uid < 0) {
            return 0;
        }
        String[] args = {String.valueOf(uid)};
        db.delete(EmailDbHelper.mailTableName, "uid = ?", args);
        db.delete(EmailDbHelper.folderTableName, "uid = ?", args);
        db.delete(EmailDbHelper.failQueueTableName, "uid = ?", args);
        db.delete(EmailDbHelper.accountBindTableName, "loginName = ?", new String[]{loginName});
        storage.deleteServerInfo(uid);
        db.delete(EmailDbHelper.accountTableName, "uid = ?", args);
        return 1;
    }
}
