package com.elnoren.mobile.resource;

import java.util.List;

/**
 * One page of recommended users (talents): page, page count and the users.
 */
public class TalentDataList {

    private int page;
    private int pageCount;
    private List<TalentData> list;

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<TalentData> getList() {
        return list;
    }
}
