package com.elnoren.mobile.attention.model;

import java.util.List;

/**
 * One page of shared items: page, page count, total count and the items.
 */
public class SharedDataList {

    private int page;
    private int pageCount;
    private int allCount;
    private List<SharedData> list;

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getAllCount() {
        return allCount;
    }

    public List<SharedData> getList() {
        return list;
    }
}
