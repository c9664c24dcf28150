/*
 * Carries chapter-split data for a resource: the list of chapters, the chapter type, the download
 * address and the resource id. The whole object moves between components as a Parcelable, and each
 * chapter is itself a Parcelable ChapterItems. writeToParcel and the Parcel constructor walk the
 * fields in the same order: list, type, address, id. The getters and setters store and return the
 * caller's own references, so a list passed to setChapterList stays shared with the caller.
 */
package com.elnoren.mobile.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SubResJsonInfos implements Parcelable {

    /**
     * 分章信息 [
     * "ChapterList":{
     * "ChapterItems": [
     * {
     * "ChapterId": "chapterid",
     * "Name": "name"
     * }
     * ]
     * },
     * chaptertype 分章类型 ：1开始分章 2取消分章
     * downUrl转换文件下载地址
     * resuid 资源标识
     */

    private List<ChapterItems> chapterList;
    private String chaptertype;
    private String downUrl;
    private String resuid;

    protected SubResJsonInfos(Parcel in) {
        // A null list is written as a length of -1 and comes back as null, not as an empty list.
        this.chapterList = in.createTypedArrayList(ChapterItems.CREATOR);//因为在ChapterItems中实现了Parcelable  因此用CREATOR接收。
        this.chaptertype = in.readString();
        this.downUrl = in.readString();
        this.resuid = in.readString();
    }


    /**
     * Field order here must mirror the Parcel constructor; writeTypedList stores the list size and
     * then each ChapterItems through its own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.chapterList);
        dest.writeString(this.chaptertype);
        dest.writeString(this.downUrl);
        dest.writeString(this.resuid);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubResJsonInfos> CREATOR = new SubResJsonInfosCreator();

    public SubResJsonInfos() {

    }


    public List<ChapterItems> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterItems> chapterList) {
        this.chapterList = chapterList;
    }

    public String getChaptertype() {
        return chaptertype;
    }

    public void setChaptertype(String chaptertype) {
        this.chaptertype = chaptertype;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getResuid() {
        return resuid;
    }

    public void setResuid(String resuid) {
        this.resuid = resuid;
    }

    /**
     * One chapter entry with its id and display name, parcelled as two strings.
     */
    public static class ChapterItems implements Parcelable {

        /**
         * ChapterId : chapterid
         * Name : name
         */
        private String chapterid;
        private String name;

        public ChapterItems() {
        }

        public String getChapterid() {
            return chapterid;
        }

        public void setChapterid(String chapterid) {
            this.chapterid = chapterid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        /**
         * Reads chapterid before name, matching writeToParcel.
         */
        protected ChapterItems(Parcel in) {
            this.chapterid = in.readString();
            this.name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.chapterid);
            dest.writeString(this.name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Read by createTypedArrayList in the outer class's Parcel constructor.
         */
        public static final Creator<ChapterItems> CREATOR = new ChapterItemsCreator();
    }
}
