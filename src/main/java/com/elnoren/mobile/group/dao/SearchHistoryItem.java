/*
 * Plain holder for one search history row: a keyword, its last search time and its use count.
 * equals compares only keywords, so two items with the same keyword but different counts are
 * equal. An item whose keyword is null equals nothing, not even itself.
 */
package com.elnoren.mobile.group.dao;

public class SearchHistoryItem {
    private String keyword;
    private long searchTime;
    private int count;

    public SearchHistoryItem() {
        super();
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
        boolean result = false;
        if (o instanceof SearchHistoryItem) {
            SearchHistoryItem item = (SearchHistoryItem) o;
            if (keyword != null && item.getKeyword() != null)
                result = keyword.equals(item.getKeyword());
        }
        return result;
    }
}
