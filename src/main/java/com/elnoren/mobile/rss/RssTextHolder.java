/*
 * Mutable holder for a title, a URL and a category; all three start as null and are stored without
 * any checks.
 */
package com.elnoren.mobile.rss;

public class RssTextHolder {
	private String title;
	private String url;
	private String category;
	
	public RssTextHolder() {
		super();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
