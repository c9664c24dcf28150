/*
 * Holds one page of a paged list reply: its items, the total item count, the current page and the
 * page count, plus two index values that are read only through getters.
 */
package com.gartetor.loader;

import java.util.List;

/**
 * One page of a list: its items, the count of all items and the paging.
 */
public class ListData<T> {

    private List<T> list;
    private int allCount;
    private int page;
    private int pageCount;
    /**
     * Boxed Integer and Long, unlike the int fields, so both stay null until they are given a
     * value.
     */
    private Integer index_Id;
    private Long index_updateTime;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public Integer getIndex_Id() {
        return index_Id;
    }

    public Long getIndex_updateTime() {
        return index_updateTime;
    }
}
