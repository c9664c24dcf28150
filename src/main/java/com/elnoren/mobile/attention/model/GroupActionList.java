package com.elnoren.mobile.attention.model;

import java.util.List;

/**
 * One page of the group activity feed: page, page count, total count and the entries.
 */
public class GroupActionList {

    private int page;
    private int pageCount;
    private int allCount;
    private List<GroupAction> list;

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getAllCount() {
        return allCount;
    }

    public List<GroupAction> getList() {
        return list;
    }
}
