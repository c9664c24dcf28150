/*
 * Models the title drop-down menu a page describes and moves it between components as a
 * Parcelable. The outer menu writes its active index and then its children as a typed list. Each
 * SpinnerChild writes its menu text and then its option, and is read back through the nested
 * CREATOR in the same order. getActiveMenu returns the text of the entry at activeIndex.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down menu a page puts on the title: its entries and the index of the active one, as
 * the page's JSON gives them ({"activeIndex":0,"children":[{"menu":"...","option":"..."}]}).
 */
public class SpinnerMenu implements Parcelable {

    public static final Parcelable.Creator CREATOR = new SpinnerMenuCreator();

    private int activeIndex;
    private List<SpinnerChild> children;

    public SpinnerMenu() {
    }

    SpinnerMenu(Parcel in) {
        activeIndex = in.readInt();
        // The list is created before readTypedList, since that call fills an existing list instead
        // of returning one.
        children = new ArrayList<SpinnerChild>();
        in.readTypedList(children, SpinnerChild.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(activeIndex);
        // A null children list is written as a null marker. The Parcel constructor's readTypedList
        // then leaves its fresh list empty, so the copy holds an empty list, not null.
        dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    public List<SpinnerChild> getChildren() {
        return children;
    }

    /**
     * The text of the active entry, or null when the index is out of the list.
     */
    public String getActiveMenu() {
        // A null list, as left by the no-argument constructor, gives null instead of failing. For
        // example, with two children, activeIndex -1 or 2 returns null, while activeIndex 1
        // returns the second entry's menu text.
        if (children == null || activeIndex < 0 || activeIndex >= children.size()) {
            return null;
        }
        return children.get(activeIndex).getMenu();
    }

    public static class SpinnerChild implements Parcelable {

        public static final Parcelable.Creator CREATOR = new SpinnerChildCreator();

        private String menu;
        private String option;

        public SpinnerChild() {
        }

        /**
         * Reads the menu text and then the option, matching the order of writeToParcel below.
         */
        SpinnerChild(Parcel in) {
            menu = in.readString();
            option = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(menu);
            dest.writeString(option);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getMenu() {
            return menu;
        }

        public String getOption() {
            return option;
        }
    }
}
