/*
 * A serializable bean holding one book's answer from the path server: its description, page count
 * and start page, the addresses of its content, several authorisation strings, a user account
 * number, and an error code with its message. PathResponseParser fills it from the XML reply and
 * DefaultPathHandler reads its pages. Every member is a plain getter or setter with no checks.
 */
package com.elnoren.pathserver;

import java.io.Serializable;

/**
 * What the path server answers for a book: its description, where its content lies and the keys
 * that open it, or an error.
 */
public class PathResponse implements Serializable {
	/**
	 * A fixed version id keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String ssId;
	private String bookName;
	private String author;
	private String publisher;
	private String publishDate;
	/**
	 * Unset int fields read as 0; PathResponseParser also stores 0 for a page count or error code
	 * that is not a whole number.
	 */
	private int pages;
	/**
	 * startPage, serverAuth, ssRand, ssct and userAccount are not filled by PathResponseParser, so
	 * they keep their defaults until a setter is called.
	 */
	private int startPage;
	private String bookUrl;
	private String pdzUrl;
	private String mediaType;
	private String bookAuth;
	private String serverAuth;
	private String ssRand;
	private String ssct;
	private int userAccount;
	/**
	 * 0 both when the reply carried no ErrorCode element and when it carried 0.
	 */
	private int errorCode;
	private String errorMsg;

	public String getSSId() {
		return ssId;
	}

	public void setSSId(String ssId) {
		this.ssId = ssId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public int getStartPage() {
		return startPage;
	}

	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	public String getBookUrl() {
		return bookUrl;
	}

	public void setBookUrl(String bookUrl) {
		this.bookUrl = bookUrl;
	}

	public String getPdzUrl() {
		return pdzUrl;
	}

	public void setPdzUrl(String pdzUrl) {
		this.pdzUrl = pdzUrl;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getBookAuth() {
		return bookAuth;
	}

	public void setBookAuth(String bookAuth) {
		this.bookAuth = bookAuth;
	}

	public String getServerAuth() {
		return serverAuth;
	}

	public void setServerAuth(String serverAuth) {
		this.serverAuth = serverAuth;
	}

	public String getSSRand() {
		return ssRand;
	}

	public void setSSRand(String ssRand) {
		this.ssRand = ssRand;
	}

	public String getSSCT() {
		return ssct;
	}

	public void setSSCT(String ssct) {
		this.ssct = ssct;
	}

	public int getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(int userAccount) {
		this.userAccount = userAccount;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
