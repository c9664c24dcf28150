/*
 * Maps a resource's JSON to fields through Gson. ContentAdapter lets content arrive either as a
 * nested object or as a string, and always keeps it as text. Parcelling writes seventeen fields
 * and the child list, with children recursing through the same CREATOR. parent and contents are
 * transient, so neither Gson nor the Parcel carries them. After parsing or unparcelling, parent
 * links are null until set again, and contents is rebuilt lazily by getContents. Changing content
 * or cataid drops the cached contents.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * One subscribed item (app, course, folder, group, note, link...), keyed by cataid and key. The
 * content is the item's JSON; getContents() parses it once into the object its cataid names
 * (FolderInfo, AppInfo, RssChannelInfo, Course...). Folders (cataid 100000017) hold their
 * children in subResource, and each child points back through parent.
 */
public class Resource implements Parcelable {

    private String id;
    private String cataid;
    private String cataName;
    private String key;
    /** The server sends content as a JSON object, the database and the app as its text. */
    @JsonAdapter(ContentAdapter.class)
    private String content;
    /**
     * A long written with writeLong and sent as text by callers such as toggleTop.
     */
    private long cfid;
    private String owner;
    private String unitId;
    private int order;
    private int topsign;
    private int status;
    private int _flag;
    private int praiseCnt;
    private int subscriberCnt;
    private int iscollect;
    private String referer;
    /**
     * Parcelled recursively with writeTypedList and createTypedArrayList(CREATOR), so a whole
     * folder tree travels together. A null list stays null.
     */
    private List<Resource> subResource;
    /**
     * Transient, so Gson skips it. It is also not written to the Parcel, which avoids a
     * child-to-parent-to-child loop. Rebuilt children have it null until a caller links them.
     */
    private transient Resource parent;
    /**
     * Transient cache of the parsed content. It is never serialised or parcelled, only rebuilt
     * from content and cataid.
     */
    private transient Object contents;

    public Resource() {
    }

    protected Resource(Parcel in) {
        id = in.readString();
        cataid = in.readString();
        cataName = in.readString();
        key = in.readString();
        content = in.readString();
        cfid = in.readLong();
        owner = in.readString();
        unitId = in.readString();
        order = in.readInt();
        topsign = in.readInt();
        status = in.readInt();
        _flag = in.readInt();
        praiseCnt = in.readInt();
        subscriberCnt = in.readInt();
        iscollect = in.readInt();
        referer = in.readString();
        // Read last, matching writeTypedList at the end of writeToParcel.
        subResource = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cataid);
        dest.writeString(cataName);
        dest.writeString(key);
        dest.writeString(content);
        dest.writeLong(cfid);
        dest.writeString(owner);
        dest.writeString(unitId);
        dest.writeInt(order);
        dest.writeInt(topsign);
        dest.writeInt(status);
        dest.writeInt(_flag);
        dest.writeInt(praiseCnt);
        dest.writeInt(subscriberCnt);
        dest.writeInt(iscollect);
        dest.writeString(referer);
        dest.writeTypedList(subResource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Resource> CREATOR = new Parcelable.Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel in) {
            return new Resource(in);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCataid() {
        return cataid;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
        // The parsed type depends on cataid, so the old object would be of the wrong class after a
        // change.
        this.contents = null;
    }

    public String getCataName() {
        return cataName;
    }

    public void setCataName(String cataName) {
        this.cataName = cataName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        // New text means the cached object is stale, so the next getContents parses it again.
        this.contents = null;
    }

    /**
     * The content parsed by ResourceConverter.resourceToDetailObject, kept until the content or
     * the cataid changes, or until setContents(null) frees it.
     */
    public Object getContents() {
        // null doubles as "not cached". If the converter returns null, every later call tries
        // again. Without both cataid and content, nothing is parsed and whatever was last set is
        // returned.
        if (contents == null && cataid != null && content != null) {
            contents = ResourceConverter.resourceToDetailObject(this);
        }
        return contents;
    }

    public void setContents(Object contents) {
        // Stored as given with no type check. A later setContent or setCataid discards it.
        this.contents = contents;
    }

    public long getCfid() {
        return cfid;
    }

    public void setCfid(long cfid) {
        this.cfid = cfid;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getTopsign() {
        return topsign;
    }

    public void setTopsign(int topsign) {
        this.topsign = topsign;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int get_flag() {
        return _flag;
    }

    public void set_flag(int _flag) {
        this._flag = _flag;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getSubscriberCnt() {
        return subscriberCnt;
    }

    public void setSubscriberCnt(int subscriberCnt) {
        this.subscriberCnt = subscriberCnt;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public List<Resource> getSubResource() {
        return subResource;
    }

    public void setSubResource(List<Resource> subResource) {
        // Does not set parent on the children; callers link each child themselves.
        this.subResource = subResource;
    }

    public Resource getParent() {
        return parent;
    }

    public void setParent(Resource parent) {
        this.parent = parent;
    }

    /** Reads content whether the JSON holds it as an object or as text; writes it as text. */
    static class ContentAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // Always writes a JSON string, or a JSON null for null. A resource written by Gson
            // therefore reads back through the string branch of read.
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            // Peek decides the branch without consuming anything. A null is consumed and returned
            // as null. A string or number comes back as its text, so 12 becomes "12". Anything
            // else (object, array, boolean) is parsed whole and re-serialised compactly, so {"a":
            // 1} becomes {"a":1}.
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.STRING || token == JsonToken.NUMBER) {
                return in.nextString();
            }
            JsonElement element = JsonParser.parseReader(in);
            return element.toString();
        }
    }
}
