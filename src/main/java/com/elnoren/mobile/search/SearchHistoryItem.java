package com.elnoren.mobile.search;

/**
 * One past search: its keyword, the kind of search (type), how often it was searched and when
 * last. The callers name the same fields in several ways (searchType, searchCount, searchTime,
 * updateTime).
 */
public class SearchHistoryItem {
    private String keyword;
    private int type;
    private int count;
    private long time;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSearchType(int searchType) {
        this.type = searchType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSearchCount() {
        return count;
    }

    public void setSearchCount(int searchCount) {
        this.count = searchCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSearchTime(long searchTime) {
        this.time = searchTime;
    }

    public void setUpdateTime(long updateTime) {
        this.time = updateTime;
    }
}
