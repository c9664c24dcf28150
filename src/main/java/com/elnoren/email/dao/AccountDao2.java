/*
 * Reads and writes ServerTable rows by login name through the shared MailStorage singleton, which
 * the constructor initialises with the given context. The three query methods all perform the same
 * lookup under different names.
 */
package com.elnoren.email.dao;

import android.content.Context;

import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.db.MailStorage;

/**
 * ServerTable: the server an account was signed in through.
 */
public class AccountDao2 {

    private final MailStorage storage;

    public AccountDao2(Context context) {
        storage = MailStorage.getInstance();
        storage.init(context);
    }

    public ServerInfo getServerInfo(String loginName) {
        return storage.getServerInfo(loginName);
    }

    public ServerInfo queryServerInfo(String loginName) {
        return getServerInfo(loginName);
    }

    public ServerInfo queryAccount(String loginName) {
        return getServerInfo(loginName);
    }

    public void save(ServerInfo serverInfo) {
        storage.saveServerInfo(serverInfo);
    }
}
