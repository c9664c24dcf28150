/*
 * Parcelable description of one playlist entry: id, title, local path, remote path and a URL for
 * fetching media info. startPlayback prefers the local path over mediaPath, and MediaInfoTask
 * requests mediaInfoUrl and may write the fetched mp3 URL back through setMediaPath. The media id
 * keys saved play positions and the PlayStatus snapshot.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class SubjectAudioProfile implements Parcelable {
    private String mediaId;
    private String mediaTitle;
    /**
     * For source type 2 this path is relative and startPlayback joins it to a download or chapters
     * root; for other source types it is used as is.
     */
    private String mediaLocalPath;
    /**
     * Used only when the local path is empty; MediaInfoTask overwrites it with the fetched mp3 URL
     * while the session still matches.
     */
    private String mediaPath;
    /**
     * MediaInfoTask fetches this URL, and SubjectAudioPlayer.parseResult parses the JSON it
     * returns.
     */
    private String mediaInfoUrl;

    /**
     * Reads the five strings in the same order writeToParcel writes them; any added field must be
     * changed in both places together.
     */
    protected SubjectAudioProfile(Parcel in) {
        mediaId = in.readString();
        mediaTitle = in.readString();
        mediaLocalPath = in.readString();
        mediaPath = in.readString();
        mediaInfoUrl = in.readString();
    }


    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public String getMediaLocalPath() {
        return mediaLocalPath;
    }

    public void setMediaLocalPath(String mediaLocalPath) {
        this.mediaLocalPath = mediaLocalPath;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMediaInfoUrl() {
        return mediaInfoUrl;
    }

    public void setMediaInfoUrl(String mediaInfoUrl) {
        this.mediaInfoUrl = mediaInfoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaId);
        dest.writeString(mediaTitle);
        dest.writeString(mediaLocalPath);
        dest.writeString(mediaPath);
        dest.writeString(mediaInfoUrl);
    }

    public static final Creator<SubjectAudioProfile> CREATOR = new SubjectAudioProfileCreator();

}
