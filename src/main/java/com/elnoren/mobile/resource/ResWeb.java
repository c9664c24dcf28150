/*
 * Holds a subscribed web page. It is built either from the resource content JSON with Gson through
 * parse, or rebuilt from a Parcel. In the Parcel, the scalar and list fields go through in a fixed
 * order, and the nested sourceConfig travels as Gson JSON text, not as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same nine-step order.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.SourceConfig;
import com.google.gson.Gson;

import java.util.List;

/**
 * A web page saved as a subscription (cataid 100000015); the resource content is this as
 * JSON, where sourceConfig tells which book or journal the page comes from.
 */
public class ResWeb implements Parcelable {
    private String resUid;
    private String resTitle;
    private String resUrl;
    private String resLogo;
    private String summary;
    private List<String> imgs;
    private int toolbarType;
    /**
     * Gson maps JSON keys to field names, so this field fills from a key spelled exactly
     * "_source_". The accessors keep the same odd spelling.
     */
    private String _source_;
    /**
     * Filled by Gson from a nested JSON object when the page is parsed. In a Parcel it is stored
     * as JSON text.
     */
    private SourceConfig sourceConfig;

    public ResWeb() {
    }

    protected ResWeb(Parcel in) {
        resUid = in.readString();
        resTitle = in.readString();
        resUrl = in.readString();
        resLogo = in.readString();
        summary = in.readString();
        imgs = in.createStringArrayList();
        toolbarType = in.readInt();
        _source_ = in.readString();
        // Last value in the Parcel. A null sourceConfig is written as the text "null", and Gson
        // reads that text back as null, so an absent config stays absent.
        sourceConfig = new Gson().fromJson(in.readString(), SourceConfig.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resUid);
        dest.writeString(resTitle);
        dest.writeString(resUrl);
        dest.writeString(resLogo);
        dest.writeString(summary);
        dest.writeStringList(imgs);
        dest.writeInt(toolbarType);
        dest.writeString(_source_);
        // Serialises the config with a fresh Gson instance. The Parcel constructor must decode it
        // with the same type, SourceConfig.
        dest.writeString(new Gson().toJson(sourceConfig));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ResWeb> CREATOR = new WebCreator();

    public String getResUid() {
        return resUid;
    }

    public void setResUid(String resUid) {
        this.resUid = resUid;
    }

    public String getResTitle() {
        return resTitle;
    }

    public void setResTitle(String resTitle) {
        this.resTitle = resTitle;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getResLogo() {
        return resLogo;
    }

    public void setResLogo(String resLogo) {
        this.resLogo = resLogo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public int getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(int toolbarType) {
        this.toolbarType = toolbarType;
    }

    public String get_source_() {
        return _source_;
    }

    public void set_source_(String _source_) {
        this._source_ = _source_;
    }

    public SourceConfig getSourceConfig() {
        return sourceConfig;
    }

    public void setSourceConfig(SourceConfig sourceConfig) {
        this.sourceConfig = sourceConfig;
    }

    /** Reads a page from its JSON; null when the text is not a page. */
    public static ResWeb parse(String json) {
        // Gson returns null for null or empty text without throwing. Malformed JSON throws
        // JsonSyntaxException, a RuntimeException, which ends in null here. JSON with unknown keys
        // still parses; those keys are ignored and missing fields keep their defaults.
        try {
            return new Gson().fromJson(json, ResWeb.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
