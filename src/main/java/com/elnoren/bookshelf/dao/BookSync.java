package com.elnoren.bookshelf.dao;

/**
 * A change to a user's shelf waiting to be sent to the server: the book (key, from source), what
 * was done to it (operate) and its details (content).
 */
public class BookSync {
	private String uid;
	private int source;
	private int operate;
	private String key;
	private String content;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getOperate() {
		return operate;
	}

	public void setOperate(int operate) {
		this.operate = operate;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
