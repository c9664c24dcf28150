/*
 * Carries one resource-list response across a Parcel: an int result, five lists of Resource or
 * ResControl, and an mcode string. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so a field added or moved must change in both places together.
 * CREATOR is what Android uses to rebuild the object from a Parcel.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResourceResult implements Parcelable {
    private int result;
    private List<Resource> customFolderList;
    private List<Resource> topsignChannelList;
    private List<Resource> fixChannelList;
    private List<Resource> channelList;
    private List<ResControl> cataChannelList;
    private String mcode;

    public ResourceResult() {
    }

    /**
     * A list written as null by writeTypedList comes back as null here, not as an empty list.
     */
    protected ResourceResult(Parcel in) {
        result = in.readInt();
        customFolderList = in.createTypedArrayList(Resource.CREATOR);
        topsignChannelList = in.createTypedArrayList(Resource.CREATOR);
        fixChannelList = in.createTypedArrayList(Resource.CREATOR);
        channelList = in.createTypedArrayList(Resource.CREATOR);
        cataChannelList = in.createTypedArrayList(ResControl.CREATOR);
        mcode = in.readString();
    }

    /**
     * flags are not used; writeTypedList writes each element through that element's own
     * writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeTypedList(customFolderList);
        dest.writeTypedList(topsignChannelList);
        dest.writeTypedList(fixChannelList);
        dest.writeTypedList(channelList);
        dest.writeTypedList(cataChannelList);
        dest.writeString(mcode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up a static field with exactly this name to unparcel the type.
     */
    public static final Creator<ResourceResult> CREATOR = new ResourceResultCreator();

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<Resource> getCustomFolderList() {
        return customFolderList;
    }

    public void setCustomFolderList(List<Resource> customFolderList) {
        this.customFolderList = customFolderList;
    }

    public List<Resource> getTopsignChannelList() {
        return topsignChannelList;
    }

    public void setTopsignChannelList(List<Resource> topsignChannelList) {
        this.topsignChannelList = topsignChannelList;
    }

    public List<Resource> getFixChannelList() {
        return fixChannelList;
    }

    public void setFixChannelList(List<Resource> fixChannelList) {
        this.fixChannelList = fixChannelList;
    }

    public List<Resource> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Resource> channelList) {
        this.channelList = channelList;
    }

    public List<ResControl> getCataChannelList() {
        return cataChannelList;
    }

    public void setCataChannelList(List<ResControl> cataChannelList) {
        this.cataChannelList = cataChannelList;
    }

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }
}
