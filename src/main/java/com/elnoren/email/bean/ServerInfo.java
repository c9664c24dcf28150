/*
 * Holds one account's (uid) connection to one server: host, port, connection and auth types, login
 * name, password or auth token, a protocol and a validate flag. User keeps two of these, one for
 * IMAP and one for SMTP. AccountDao2 reads and saves them by login name, and
 * AccountDao.deleteAccount removes them together with the account.
 */
package com.elnoren.email.bean;

import java.io.Serializable;

/**
 * A row of ServerTable: how one account reaches one of its mail servers.
 */
public class ServerInfo implements Serializable {

    private String loginName;
    private String password;
    /**
     * connectionType, authType and protocol are plain ints. Their meaning comes from the code that
     * sets them, and no setter checks their range.
     */
    private int connectionType;
    private String serverName;
    /**
     * The port defaults to 0 until it is set.
     */
    private int port;
    private int authType;
    private String authToken;
    private int protocol;
    private int uid;
    /**
     * validate defaults to false, so a freshly built ServerInfo counts as not validated until
     * setValidate(true) is called.
     */
    private boolean validate;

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

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }
}
