package com.elnoren.reader.document;

import java.io.Serializable;

/**
 * A page of a book: its type (cover, front matter, body 6...) and number within that type, or for
 * a reflowed book the record of its position.
 */
public class PageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int pageType;
	public int pageNo;
	public BookPagesInfo bookPagesInfo;

	public PageInfo() {
	}

	public PageInfo(int pageType, int pageNo) {
		this.pageType = pageType;
		this.pageNo = pageNo;
	}

	@Override
	public String toString() {
		return "PageInfo [pageType=" + pageType + ", pageNo=" + pageNo + "]";
	}
}
