/*
 * Holds one course or activity card shown in chat: display text, type and status codes, links, an
 * optional course-chapter block, an optional group-discussion block and a free-form description
 * map. It moves between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, so a new field has to go into the
 * same position in both. The live parameters are not parceled. getLiveParams rebuilds them lazily
 * from the description map and caches them until setDescription resets them.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.live.LiveStatus;
import com.gartetor.common.JsonParser;

import java.util.HashMap;

public class AttChatCourse implements Parcelable {
    /**
     * Android looks up this public static field by the name CREATOR when unparceling. Renaming it
     * or making it non-public breaks reading this type from a parcel.
     */
    public static final Creator<AttChatCourse> CREATOR = new AttChatCourseCreator();

    private String id;
    private String title;
    private String subTitle;
    private String url;
    private String logo;
    private int type;
    private int status;
    private int msgStatus;
    private long msgTime;
    /**
     * The default of 1 applies only to objects built with the no-arg constructor; the Parcel
     * constructor overwrites it with the parceled value.
     */
    private int toolbarType = 1;
    /**
     * Written with writeSerializable, so every key and value put in the map must be Serializable
     * for writeToParcel to succeed. When type is 4 it is also the source that getLiveParams
     * converts into LiveParams.
     */
    private HashMap description;
    private String typeTitle;
    private String tjTitle;
    private String startends;
    private int activeType;
    /**
     * Cache of the LiveParams derived from description. It is not written to the parcel, so after
     * unparceling it starts null and is rebuilt on the next getLiveParams call.
     */
    private transient LiveParams liveParams;
    /**
     * Like liveParams, writeToParcel skips it, so a copy received through a parcel has a null live
     * status until setLiveStatus is called.
     */
    transient LiveStatus mLiveStatus;
    private int ifReview;
    private String extraInfo;
    private int ishtml;
    private String sendurl;
    private String timeLongch;
    private String cardStatusTip;

    /*章节内容信息*/
    private AttCourseInfo courseInfo;

    /*多方会话信息*/
    private GroupDiscussParm group;

    private int aid;
    private String planId;
    private int sort;
    private String curl;
    private String general;
    private String createtime;
    private String sourcename;
    private int atype;
    private String atypeName;

    public LiveStatus getLiveStatus() {
        return mLiveStatus;
    }

    public void setLiveStatus(LiveStatus liveStatus) {
        mLiveStatus = liveStatus;
    }

    public void setLiveParams(LiveParams liveParams) {
        this.liveParams = liveParams;
    }

    public AttCourseInfo getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(AttCourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public AttChatCourse() {
    }

    /**
     * Parcel stores no field names, so these reads must match writeToParcel exactly in order and
     * type. One mismatch shifts every later value.
     */
    protected AttChatCourse(Parcel in) {
        id = in.readString();
        title = in.readString();
        subTitle = in.readString();
        url = in.readString();
        logo = in.readString();
        type = in.readInt();
        status = in.readInt();
        msgStatus = in.readInt();
        msgTime = in.readLong();
        toolbarType = in.readInt();
        // The cast holds because the value read here is the description map written at the same
        // position; a null description comes back as null.
        description = (HashMap) in.readSerializable();
        typeTitle = in.readString();
        tjTitle = in.readString();
        startends = in.readString();
        activeType = in.readInt();
        ifReview = in.readInt();
        extraInfo = in.readString();
        ishtml = in.readInt();
        sendurl = in.readString();
        timeLongch = in.readString();
        cardStatusTip = in.readString();
        // readParcelable restores the class that writeParcelable recorded. A ChatCourseInfo stored
        // here therefore comes back as ChatCourseInfo, and a null comes back as null.
        courseInfo = in.readParcelable(AttCourseInfo.class.getClassLoader());
        group = in.readParcelable(GroupDiscussParm.class.getClassLoader());
        aid = in.readInt();
        planId = in.readString();
        sort = in.readInt();
        curl = in.readString();
        general = in.readString();
        createtime = in.readString();
        sourcename = in.readString();
        atype = in.readInt();
        atypeName = in.readString();
    }


    public String getId() {
        return id;
    }

    public String getStartends() {
        return startends;
    }

    public void setStartends(String startends) {
        this.startends = startends;
    }

    public int getIfReview() {
        return ifReview;
    }

    public void setIfReview(int ifReview) {
        this.ifReview = ifReview;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public String getTjTitle() {
        return tjTitle;
    }

    public void setTjTitle(String tjTitle) {
        this.tjTitle = tjTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(int toolbarType) {
        this.toolbarType = toolbarType;
    }

    public GroupDiscussParm getGroup() {
        return group;
    }

    public void setGroup(GroupDiscussParm group) {
        this.group = group;
    }

    public int getIshtml() {
        return ishtml;
    }

    public void setIshtml(int ishtml) {
        this.ishtml = ishtml;
    }

    public String getTimeLongch() {
        return timeLongch;
    }

    public void setTimeLongch(String timeLongch) {
        this.timeLongch = timeLongch;
    }

    public String getSendurl() {
        return sendurl;
    }

    public void setSendurl(String sendurl) {
        this.sendurl = sendurl;
    }

    public String getCardStatusTip() {
        return cardStatusTip;
    }

    public void setCardStatusTip(String cardStatusTip) {
        this.cardStatusTip = cardStatusTip;
    }

    public HashMap getDescription() {
        return description;
    }

    public void setDescription(HashMap description) {
        // Clearing the cache first makes the next getLiveParams rebuild from the new map instead
        // of returning values derived from the old one. It also discards any value given through
        // setLiveParams.
        liveParams = null;
        this.description = description;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCurl() {
        return curl;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public String getGeneral() {
        return general;
    }

    public void setGeneral(String general) {
        this.general = general;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public int getAtype() {
        return atype;
    }

    public void setAtype(int atype) {
        this.atype = atype;
    }

    public String getAtypeName() {
        return atypeName;
    }

    public void setAtypeName(String atypeName) {
        this.atypeName = atypeName;
    }

    /**
     * Converts only when a description exists, nothing is cached and type is 4. Otherwise it
     * returns the cached or explicitly set value, which may be null. Example: with type 2 and no
     * setLiveParams call it returns null, even if description is filled.
     */
    public LiveParams getLiveParams() {
        if (description != null && liveParams == null) {
            // type 4 carries live parameters in the description map
            if (type == 4) {
                // The map is turned back into JSON and parsed as LiveParams, so the description
                // keys must match what JsonParser maps onto LiveParams. If parsing yields null,
                // the cache stays null and the conversion is tried again on the next call.
                String liveData = JsonParser.getInstance().toJson(description);
                liveParams = JsonParser.getInstance().fromJson(liveData, LiveParams.class);
            }
        }
        return liveParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(url);
        dest.writeString(logo);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(msgStatus);
        dest.writeLong(msgTime);
        dest.writeInt(toolbarType);
        // A non-Serializable entry in description makes this write fail.
        dest.writeSerializable(description);
        dest.writeString(typeTitle);
        dest.writeString(tjTitle);
        dest.writeString(startends);
        dest.writeInt(activeType);
        dest.writeInt(ifReview);
        dest.writeString(extraInfo);
        dest.writeInt(ishtml);
        dest.writeString(sendurl);
        dest.writeString(timeLongch);
        dest.writeString(cardStatusTip);
        // writeParcelable records the concrete class name before the object's own data, which lets
        // a subclass of AttCourseInfo, or a null, survive the round trip.
        dest.writeParcelable(courseInfo, flags);
        dest.writeParcelable(group, flags);
        dest.writeInt(aid);
        dest.writeString(planId);
        dest.writeInt(sort);
        dest.writeString(curl);
        dest.writeString(general);
        dest.writeString(createtime);
        dest.writeString(sourcename);
        dest.writeInt(atype);
        dest.writeString(atypeName);
    }
}
