/*
 * Holds one page of messages and their categories, with paging numbers and a count, and parcels
 * the whole page, both lists included, in one pass. Each list element is written by its own
 * writeToParcel and rebuilt by its class's CREATOR, so the nested beans' formats are part of this
 * one.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One page of the message centre's validation messages, with the message categories.
 */
public class ValudateBean implements Parcelable {
    private int page;
    private int pageCount;
    private int newFollowMsgCount;
    private List<CommentValudateBean> list;
    private List<CateBean> cataList;

    public ValudateBean() {
    }

    protected ValudateBean(Parcel in) {
        page = in.readInt();
        pageCount = in.readInt();
        newFollowMsgCount = in.readInt();
        // createTypedArrayList rebuilds each element with CommentValudateBean.CREATOR; a list
        // written as null comes back null rather than empty.
        list = in.createTypedArrayList(CommentValudateBean.CREATOR);
        // Read after list to match the write order. Categories rebuilt through CateBean.CREATOR
        // carry no data, since CateBean parcels none.
        cataList = in.createTypedArrayList(CateBean.CREATOR);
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

    public int getNewFollowMsgCount() {
        return newFollowMsgCount;
    }

    public void setNewFollowMsgCount(int newFollowMsgCount) {
        this.newFollowMsgCount = newFollowMsgCount;
    }

    public List<CommentValudateBean> getList() {
        return list;
    }

    public void setList(List<CommentValudateBean> list) {
        this.list = list;
    }

    public List<CateBean> getCataList() {
        return cataList;
    }

    public void setCataList(List<CateBean> cataList) {
        this.cataList = cataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(pageCount);
        dest.writeInt(newFollowMsgCount);
        dest.writeTypedList(list);
        dest.writeTypedList(cataList);
    }

    public static final Creator<ValudateBean> CREATOR = new ValudateBeanCreator();
}
