/*
 * Plain record of one cached scholarly item: its type, title, name, links and ids. Every field is
 * stored and read back unchanged, with no checks.
 */
package com.elnoren.mobile.bookaction;

/**
 * A scholarly item (book, article...) remembered for later: what it is and where it is found.
 */
public class ScholarshipCacheItem {
	/**
	 * All fields are strings, including articleId and channelId, so ids keep whatever form the
	 * caller gives them.
	 */
	private String type;
	private String title;
	private String name;
	private String url;
	private String coverUrl;
	private String articleId;
	private String channelId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
}
