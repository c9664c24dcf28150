/*
 * Holds one search history row: keyword, channel, use count and search time. Two records are equal
 * only when both keywords are non-null and equal and the channels match. Count and searchTime are
 * ignored, and a record with a null keyword equals nothing, not even itself.
 */
package com.gartetor.cloud.db;

/**
 * 搜索记录
 *
 */
public class SearchRecord {
	
	private String keyword;
	private int channel;
	private int count;
	private long searchTime;
	
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public long getSearchTime() {
		return searchTime;
	}
	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	@Override
	public boolean equals(Object o) {
		if (o instanceof SearchRecord) {
			SearchRecord record = (SearchRecord) o;
			if (keyword != null && record.getKeyword() != null && keyword.equals(record.getKeyword()) && channel == record.getChannel()) {
				return true;
			}
		}
		return false;
	}
}
