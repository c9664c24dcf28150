/*
 * Holds one page of topic-list data (folders, topics, user authority, an update time and paging
 * counters) and lets it pass between Android components as a Parcelable. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them: folders, topics, userAuth,
 * update_time, then allCount, pageCount, page and pageSize.
 */
package com.elnoren.mobile.group.branch;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.GroupPraise;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.UserAuth;

import java.util.List;

public class TopicList implements Parcelable {
    private GroupPraise circle;
    private List<TopicFolder> folder_list;
    private List<Topic> list;
    private UserAuth userAuth;
    private long update_time;

    private int allCount;
    private int pageCount;
    private int page;
    private int pageSize;

    public TopicList() {
    }


    /**
     * All four counters are ints, so reading two of them in swapped order would give no error and
     * would silently put each value into the other counter.
     */
    protected TopicList(Parcel in) {
        folder_list = in.createTypedArrayList(TopicFolder.CREATOR);
        list = in.createTypedArrayList(Topic.CREATOR);
        userAuth = in.readParcelable(UserAuth.class.getClassLoader());
        update_time = in.readLong();

        allCount = in.readInt();
        pageCount = in.readInt();
        page = in.readInt();
        pageSize = in.readInt();

    }

    /**
     * Parcelable requires a public static field named CREATOR; Android uses it to rebuild single
     * instances and arrays.
     */
    public static final Creator<TopicList> CREATOR = new Creator<TopicList>() {
        @Override
        public TopicList createFromParcel(Parcel in) {
            return new TopicList(in);
        }

        @Override
        public TopicList[] newArray(int size) {
            return new TopicList[size];
        }
    };

    public GroupPraise getCircle() {
        return circle;
    }

    public void setCircle(GroupPraise circle) {
        this.circle = circle;
    }


    public List<TopicFolder> getFolder_list() {
        return folder_list;
    }

    public void setFolder_list(List<TopicFolder> folder_list) {
        this.folder_list = folder_list;
    }

    public List<Topic> getList() {
        return list;
    }

    public void setList(List<Topic> list) {
        this.list = list;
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

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Typed lists are written through each element's own writeToParcel, which matches
     * createTypedArrayList with that element's CREATOR on the read side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(folder_list);
        dest.writeTypedList(list);
        dest.writeParcelable(userAuth, flags);
        dest.writeLong(update_time);

        dest.writeInt(allCount);
        dest.writeInt(pageCount);
        dest.writeInt(page);
        dest.writeInt(pageSize);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
