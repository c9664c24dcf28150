/*
 * Parcelable record of an order number, a cataid and a key. It can only be built from a Parcel,
 * and the constructor reads an int and then two strings in exactly the order writeToParcel writes
 * them. Changing one side without the other would shift every later field.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Parcel;
import android.os.Parcelable;

class SortResource implements Parcelable {

    private int norder;
    private String cataid;
    private String key;

    protected SortResource(Parcel in) {
        norder = in.readInt();
        cataid = in.readString();
        key = in.readString();
    }

    /**
     * SortResult passes this creator to createTypedArrayList to rebuild its list.
     */
    public static final Creator<SortResource> CREATOR = new SortResourceCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(norder);
        dest.writeString(cataid);
        dest.writeString(key);
    }

    public int getNorder() {
        return norder;
    }

    public void setNorder(int norder) {
        this.norder = norder;
    }

    public String getCataid() {
        return cataid;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
