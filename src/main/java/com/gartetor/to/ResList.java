/*
 * Holds one page of resources as plain fields: the pid, the page number, the page count, a request
 * time kept as a long, and the items themselves.
 */
package com.gartetor.to;

import java.util.List;

/**
 * One page of resources, with the folder it lies in and when it was asked for.
 */
public class ResList {

    private int pid;
    private int page;
    private int pageCount;
    private long lastRequestTime;
    /**
     * A raw List, so getList hands items back as Object and callers cast each one to its type.
     */
    private List list;

    public void setPid(int pid) {
        this.pid = pid;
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

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }
}
