/*
 * A plain holder of one past search, with a getter and setter per field and no checks, so each
 * value comes back exactly as it was set.
 */
package com.gartetor.scholarship.document;

/**
 * A past search: its keyword, channel, how often it was made and when last.
 */
public class SearchHistoryItem {

    private String keyword;
    private int channel;
    /**
     * Starts at 0 and changes only through setCount; nothing here counts searches.
     */
    private int count;
    /**
     * Holds whatever long the caller sets; this class fixes no unit and does not update it when
     * count changes.
     */
    private long searchTime;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}
