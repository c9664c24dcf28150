/*
 * Holds one bookmark's fields as passed to the constructor. Afterwards only the title has a
 * setter, but pageType and pageNo are public and can also be written directly.
 */
package com.elnoren.document;

/**
 * A row of the reader's bookmark list.
 */
public class BookmarkElement {
	private String ssId;
	private String bookmarkTitle;
	public int pageType;
	public int pageNo;
	private String record;
	private String text;
	private long createTime;
	private long updateTime;

	/**
	 * Stores every argument as given, with no checks: null strings stay null, and both times are
	 * kept exactly as the caller passes them.
	 */
	public BookmarkElement(String ssId, String bookmarkTitle, int pageType, int pageNo,
			String record, String text, long createTime, long updateTime) {
		this.ssId = ssId;
		this.bookmarkTitle = bookmarkTitle;
		this.pageType = pageType;
		this.pageNo = pageNo;
		this.record = record;
		this.text = text;
		this.createTime = createTime;
		this.updateTime = updateTime;
	}

	public String getssId() {
		return ssId;
	}

	public String getbookmarkTitle() {
		return bookmarkTitle;
	}

	public void setbookmarkTitle(String bookmarkTitle) {
		this.bookmarkTitle = bookmarkTitle;
	}

	public int getPageType() {
		return pageType;
	}

	public int getPageNo() {
		return pageNo;
	}

	public String getRecord() {
		return record;
	}

	public long getUpdateTime() {
		return updateTime;
	}
}
