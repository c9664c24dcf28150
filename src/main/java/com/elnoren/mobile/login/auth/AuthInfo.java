/*
 * Mutable record of one third-party sign-in: user name, uid, token, session key, cookie, expiry,
 * status and platform. AuthDao stores it as JSON alongside separate uid and platform columns, and
 * AuthListener hands it to callers on success.
 */
package com.elnoren.mobile.login.auth;

public class AuthInfo {

	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;

	public static final int MODE_ONE = 1;
	public static final int MODE_NONE = 0;
	public static final int MODE_ERROR = -1;

	private String username;
	private String uid;
	private String token;
	private String sessionKey;
	private String cookie;
	private long expireTime;
	private int status;
	/**
	 * AuthDao also writes the platform to its own column, and AuthRowMapper overwrites this field
	 * with that column when reading a row back.
	 */
	private int platform;
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getSessionKey() {
		return sessionKey;
	}
	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}
	public String getCookie() {
		return cookie;
	}
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	public long getExpireTime() {
		return expireTime;
	}
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getPlatform() {
		return platform;
	}
	public void setPlatform(int platform) {
		this.platform = platform;
	}
	
}
