/*
 * Ties an account uid and login to two ServerInfo objects, imapInfo for receiving and stmpInfo for
 * sending, both null until set. Each getter returns the stored reference, so changes made through
 * it alter this User's server.
 */
package com.elnoren.email.bean;

import java.io.Serializable;

/**
 * A mail account: its login and the servers it sends (SMTP) and receives (IMAP) through.
 */
public class User implements Serializable {

    private int uid;
    private String loginName;
    private String password;
    private ServerInfo imapInfo;
    private ServerInfo stmpInfo;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ServerInfo getIMAPInfo() {
        return imapInfo;
    }

    public void setIMAPInfo(ServerInfo imapInfo) {
        this.imapInfo = imapInfo;
    }

    public ServerInfo getSTMPInfo() {
        return stmpInfo;
    }

    public void setSTMPInfo(ServerInfo stmpInfo) {
        this.stmpInfo = stmpInfo;
    }
}
