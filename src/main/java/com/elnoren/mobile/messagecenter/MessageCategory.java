/*
 * A serializable bean with a getter and a setter for each of its seven fields and an empty
 * constructor. Values are stored exactly as given, so unset strings are null and unset numbers are
 * 0. needLogin is an int flag rather than a boolean. page, pageSize and totalCount are independent
 * numbers: nothing here keeps them consistent with each other or works out a page count from them.
 */
package com.elnoren.mobile.messagecenter;

/**
 * A category of the unit's message centre, with the paging of its message list.
 */
public class MessageCategory implements java.io.Serializable {
    private int id;
    private String name;
    private int needLogin;
    private String unitId;
    private int page;
    private int pageSize;
    private int totalCount;

    public MessageCategory() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
