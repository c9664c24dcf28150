/*
 * Holds one page of a list as TDataList's data: the items plus allCount, page, pageCount and
 * pageSize, all plain ints read and written through getters and setters.
 */
package com.gartetor.to;

import java.util.List;

/**
 * One page of a list in a server reply.
 */
public class TList<T> {

    /**
     * The numbers are kept as given, and nothing here derives pageCount from allCount and pageSize
     * or checks them against list.size().
     */
    private int allCount;
    private int page;
    private int pageCount;
    private int pageSize;
    /**
     * Null until set, so callers check it before iterating.
     */
    private List<T> list;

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

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
