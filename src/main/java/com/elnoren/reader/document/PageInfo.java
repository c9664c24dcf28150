package com.elnoren.reader.document;

import com.elnoren.reader.bookreader.BookPageInfo;

/**
 * A page of a book: its type (cover, front matter, body 6...) and number within that type, or for
 * a reflowed book the record of its position.
 */
public class PageInfo {

	public int pageType;
	public int pageNo;
	public BookPagesInfo bookPagesInfo;
	/** The page as loaded, once it is. */
	public BookPageInfo mBookPageInfo;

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
