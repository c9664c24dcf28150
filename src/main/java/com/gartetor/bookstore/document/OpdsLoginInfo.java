/*
 * Serializable bean for one library account. OpdsLoginDao keys accounts by mainUrl, so saving two
 * accounts with the same mainUrl keeps only the later one.
 */
package com.gartetor.bookstore.document;

/**
 * The account of an OPDS library: the library's main link, user name and password.
 */
public class OpdsLoginInfo implements java.io.Serializable {

    /**
     * A fixed serial version keeps stored copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String mainUrl;
    private String username;
    private String password;

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
