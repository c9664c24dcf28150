/*
 * Parcelable pair of a notebook cid and a uuid. The notebook editor builds one per selected
 * notebook, using "" for a selected cid of "-1" and keeping the uuid stable across retries.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

public class SourceNotebook implements Parcelable {
    private String notebookCid;
    private String uuid;

    public SourceNotebook() {
    }

    /**
     * Reads in the order writeToParcel writes; changing one side alone breaks unparceling.
     */
    protected SourceNotebook(Parcel in) {
        notebookCid = in.readString();
        uuid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notebookCid);
        dest.writeString(uuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SourceNotebook> CREATOR = new SourceNotebookCreator();

    public String getNotebookCid() {
        return notebookCid;
    }

    public void setNotebookCid(String notebookCid) {
        this.notebookCid = notebookCid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
