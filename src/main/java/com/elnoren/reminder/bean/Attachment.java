/*
 * Wraps one attachment as a type code plus up to four typed payloads: topic, note, notice and
 * live. getAttachmentFromJson builds it from JSON and uses Gson to turn each nested object into
 * its payload class. writeToParcel and the protected Parcel constructor copy the same five values
 * through an Android Parcel in matching order. A payload left null is carried as null both ways.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class Attachment implements Parcelable {

    public final static int TYPE_TOPIC = 1;// 话题
    public final static int TYPE_NOTE = 2;// 笔记
    public static final int TYPE_NOTICE = 8;
    /**
     * Equals 66; getAttachmentFromJson sets it whenever the JSON has a "description" key.
     */
    public static final int TYPE_LIVE = 0x42;

    private int attachmentType;
    private AttTopic att_topic;
    private AttNote att_note;
    private NoticeInfo att_notice;
    private LiveParams att_live;


    /**
     * Returns null when the string is not valid JSON, because the JSONException is caught here
     * before anything is assigned.
     */
    public static Attachment getAttachmentFromJson(String jsonString){
        Attachment attachmentFromJson = null;
        try {
            attachmentFromJson = getAttachmentFromJson(new JSONObject(jsonString));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return attachmentFromJson;
    }

    /**
     * Returns an Attachment object even if parsing fails partway, because the instance is created
     * before any step that can throw and every exception is caught. Example:
     * {"attachmentType":2,"att_note":{...}} gives type 2 with att_note set, while
     * {"attachmentType":2,"description":{...}} gives type 66 with att_live set.
     */
    public static Attachment getAttachmentFromJson(JSONObject jsonObject){
        Attachment attachment = null;
        try{
            attachment = new Attachment();
            // optInt yields 0 when the key is missing or cannot be read as a number, so the type
            // defaults to 0.
            attachment.setAttachmentType(jsonObject.optInt("attachmentType"));
            // The mere presence of "description" overrides the type to TYPE_LIVE, even when its
            // value is not an object and att_live therefore stays null.
            if(jsonObject.has("description")){
                attachment.setAttachmentType(TYPE_LIVE);
            }
            // Gson fills each payload by matching JSON keys to the field names of the payload
            // class.
            Gson g = new Gson();
            JSONObject attTopicJsonObj = jsonObject.optJSONObject("att_topic");
            if(attTopicJsonObj != null){
                attachment.setAtt_topic(g.fromJson(attTopicJsonObj.toString(),AttTopic.class));
            }
            JSONObject attNoteJsonObj = jsonObject.optJSONObject("att_note");
            if(attNoteJsonObj != null){
                attachment.setAtt_note(g.fromJson(attNoteJsonObj.toString(),AttNote.class));
            }
            JSONObject attNoticeJsonObj = jsonObject.optJSONObject("att_notice");
            if(attNoticeJsonObj != null){
                attachment.setAtt_notice(g.fromJson(attNoticeJsonObj.toString(),NoticeInfo.class));
            }
            // The live payload is read from the "description" key, not from an "att_live" key.
            JSONObject attLiveJsonObj = jsonObject.optJSONObject("description");
            if(attLiveJsonObj != null){
                attachment.setAtt_live(g.fromJson(attLiveJsonObj.toString(), LiveParams.class));
            }
        }catch (Exception e){e.printStackTrace();}

        return attachment;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public AttTopic getAtt_topic() {
        return att_topic;
    }

    public void setAtt_topic(AttTopic att_topic) {
        this.att_topic = att_topic;
    }

    public AttNote getAtt_note() {
        return att_note;
    }

    public void setAtt_note(AttNote att_note) {
        this.att_note = att_note;
    }

    public NoticeInfo getAtt_notice() {
        return att_notice;
    }

    public void setAtt_notice(NoticeInfo att_notice) {
        this.att_notice = att_notice;
    }

    public LiveParams getAtt_live() {
        return att_live;
    }

    public void setAtt_live(LiveParams att_live) {
        this.att_live = att_live;
    }


    public static final Parcelable.Creator<Attachment> CREATOR = new AttachmentCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor below. Each writeParcelable also
        // records the object's class, so readParcelable can recreate it with the given class
        // loader.
        dest.writeInt(this.attachmentType);
        dest.writeParcelable(this.att_topic,flags);
        dest.writeParcelable(this.att_note,flags);
        dest.writeParcelable(this.att_notice,flags);
        dest.writeParcelable(this.att_live,flags);
    }

    public Attachment() {
    }

    protected Attachment(Parcel in) {
        this.attachmentType = in.readInt();
        this.att_topic = in.readParcelable(AttTopic.class.getClassLoader());
        this.att_note = in.readParcelable(AttNote.class.getClassLoader());
        this.att_notice = in.readParcelable(NoticeInfo.class.getClassLoader());
        this.att_live = in.readParcelable(LiveParams.class.getClassLoader());
    }
}
