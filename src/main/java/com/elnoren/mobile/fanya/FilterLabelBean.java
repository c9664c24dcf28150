/*
 * A labelled group of FilterItemBean entries with a type, an id and a fold flag, passed between
 * components as a Parcelable that nests its items through FilterItemBean.CREATOR.
 */
package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 筛选列表item标签
 */

public class FilterLabelBean implements Parcelable {
    public static final Creator<FilterLabelBean> CREATOR = new FilterLabelBeanCreator();
    /**
     * Matches the value of type that the field comment gives for showing the time filter.
     */
    private static final int TYPE_TIME_CHOOSE = 1;
    private int type; //1:显示筛选时间
    private String name;
    private String Id;
    private List<FilterItemBean> filterList;
    private boolean fold;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public List<FilterItemBean> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<FilterItemBean> filterList) {
        this.filterList = filterList;
    }

    public boolean isFold() {
        return fold;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    public FilterLabelBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.Id);
        dest.writeInt(this.type);
        // writeTypedList writes each item's own fields, and createTypedArrayList reads them back
        // with FilterItemBean.CREATOR; a null list is written as -1 and comes back as null.
        dest.writeTypedList(this.filterList);
        dest.writeByte(this.fold ? (byte) 1 : (byte) 0);
    }

    protected FilterLabelBean(Parcel in) {
        // Reads name, Id, type, list and fold in the same order writeToParcel writes them.
        this.name = in.readString();
        this.Id = in.readString();
        this.type = in.readInt();
        this.filterList = in.createTypedArrayList(FilterItemBean.CREATOR);
        this.fold = in.readByte() != 0;
    }
}
