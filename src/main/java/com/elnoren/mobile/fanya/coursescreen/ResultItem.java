/*
 * Reply data parsed from a command's JSON: a code, a new page number and optional page info
 * carrying an animation count. It is Parcelable so SocketClient can carry it inside a Message
 * bundle to the UI thread. Fields are parcelled as code, newpage, then pageInfo.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultItem implements Parcelable {
    private int code;
    private int newpage;
    private PageInfoBean pageInfo;

    public ResultItem() {
    }

    /**
     * Must read in the same order writeToParcel writes; changing one side without the other shifts
     * every field.
     */
    protected ResultItem(Parcel in) {
        code = in.readInt();
        newpage = in.readInt();
        // A null pageInfo is written as a null marker and reads back as null.
        pageInfo = in.readParcelable(PageInfoBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(newpage);
        dest.writeParcelable(pageInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; construction is delegated to ResultItemCreator.
     */
    public static final Creator<ResultItem> CREATOR = new ResultItemCreator();

    public int getNewpage() {
        return newpage;
    }

    public void setNewpage(int newpage) {
        this.newpage = newpage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Nested page details, parcelled as a single int holding animCount.
     */
    public static class PageInfoBean implements Parcelable {

        private int animCount;

        protected PageInfoBean(Parcel in) {
            animCount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(animCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by the Parcelable contract; construction is delegated to PageInfoBeanCreator.
         */
        public static final Creator<PageInfoBean> CREATOR = new PageInfoBeanCreator();

        public int getAnimCount() {
            return animCount;
        }

        public void setAnimCount(int animCount) {
            this.animCount = animCount;
        }
    }
}
