/*
 * Generic page of list items from the server, filled and read through its accessors without
 * checks; T is the item type. The paging numbers are kept as given, so nothing here ties page to
 * pageCount or the list size to allCount.
 */
package com.elnoren.mobile.group;

import java.util.List;

/**
 * One page of topics (or replies), the folders of the group and the user's rights in it.
 */
public class TTopicList<T> {
    private int allCount;
    private int pageCount;
    private int page;
    private List<T> list;
    private List<TopicFolder> folder_list;
    private UserAuth userAuth;
    /**
     * Held as a long with no unit fixed here, and zero until set.
     */
    private long update_time;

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

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public List<TopicFolder> getFolder_list() {
        return folder_list;
    }

    public void setFolder_list(List<TopicFolder> folder_list) {
        this.folder_list = folder_list;
    }

    public UserAuth getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuth userAuth) {
        this.userAuth = userAuth;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
