package com.gartetor.weibo;

/**
 * A weibo account bound to the app: its platform (1 Sina, 2 Tencent, 3 Renren), name, access
 * token and its expiry, and whether sharing to it is switched on (open = 1).
 */
public class WeiboUserInfo {

    private String id;
    private String username;
    private String icon;
    private String token;
    private String secret;
    private long expiresTime;
    private String owner;
    private int platform;
    private int open;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIcon() {
        return icon;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    /** Bound: it has an access token. */
    public boolean isBinded() {
        return token != null && token.length() > 0;
    }
}
