/*
 * A Parcelable key made of streamName and vdoid. equals and hashCode compare these two values
 * only. Values that StringUtils3.isEmpty reports as empty are treated the same as "", so an id
 * whose parts are empty still matches another with equally empty parts.
 */
package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.util.StringUtils3;

public class LiveId implements Parcelable {
    private String streamName;
    private String vdoid;

    public LiveId() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LiveId) {
            // Each side is normalised to "" when empty before comparing. For example, ids (null,
            // "v1") and ("", "v1") are equal, provided isEmpty treats null as empty.
            boolean streamNameEqual = StringUtils3.isEqual(StringUtils3.isEmpty(getStreamName()) ? ""
                            : getStreamName(),
                    StringUtils3.isEmpty(((LiveId) obj).getStreamName()) ? ""
                            : ((LiveId) obj).getStreamName());
            boolean vdoidEqual = StringUtils3.isEqual(StringUtils3.isEmpty(getVdoid()) ? ""
                            : getVdoid(),
                    StringUtils3.isEmpty(((LiveId) obj).getVdoid()) ? ""
                            : ((LiveId) obj).getVdoid());

            return streamNameEqual && vdoidEqual;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // An empty part adds 0, matching the normalisation in equals, so equal ids always hash
        // alike.
        return (StringUtils3.isEmpty(streamName) ? 0 : streamName.hashCode())
                + (StringUtils3.isEmpty(vdoid) ? 0 : vdoid.hashCode());
    }

    protected LiveId(Parcel in) {
        // The read order must match writeToParcel: streamName, then vdoid.
        streamName = in.readString();
        vdoid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(streamName);
        dest.writeString(vdoid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getVdoid() {
        return vdoid;
    }

    public void setVdoid(String vdoid) {
        this.vdoid = vdoid;
    }

    public static final Parcelable.Creator<LiveId> CREATOR = new LiveIdCreator();
}
