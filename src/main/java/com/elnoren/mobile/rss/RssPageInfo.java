/*
 * Mutable holder for channel list paging data: total count, page index, page count, page size and
 * a cursor string. Numbers default to 0 and the cursor to null. RssChannelLoadTask either sets
 * only the page count itself or adopts a whole instance returned by the remote parse.
 */
package com.elnoren.mobile.rss;

public class RssPageInfo {
	private int totalCount = 0;
	private int pageIndex = 0;
	private int pageCount = 0;
	private int pageSize = 0;
	private String cursor;
	
	public RssPageInfo() {
		
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getCursor() {
		return cursor;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

}
