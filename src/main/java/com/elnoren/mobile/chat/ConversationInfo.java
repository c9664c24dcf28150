/*
 * Describes one row in the conversation list, identified by a type code and an id. It moves in two
 * forms, Gson JSON and an Android Parcel, and the two forms cover different fields. JSON keeps
 * only fields marked @Expose, while the parcel has its own fixed field list; content, tagObj and
 * tagObj2 are in neither. A shared, lazily built table maps some conversation types to
 * message-species codes and back.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.google.gson.annotations.Expose;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * 聊天界面的会话信息
 */
public class ConversationInfo implements Parcelable {
    /**
     * Negative codes stored in the top field; a new object starts at TOP_CAN_NOT, which is -2.
     */
    public static final int TOP_NOT = -1;//不是置顶会话
    public static final int TOP_CAN_NOT = -2;//不允许会话置顶
    public static final int TOP_ALWAYS = -3;//总是置顶会话

    //id表示人或群组的id
    public static final int TYPE_CHAT_SINGLE = 1;//聊天的单人
    public static final int TYPE_CHAT_GOURP = 2;//聊天的小组
    public static final int TYPE_NOTICE = 3;//系统通知
    public static final int TYPE_HOME_WORK = 4;//作业通知
    public static final int TYPE_GROUP_VALIDATE = 7;//入群验证消息
    public static final int TYPE_PERSON = 8;//本地人员，即手机联系人
    public static final int TYPE_AT_ME = 9;//@我的消息
    public static final int TYPE_MESSAGE_SPECIES = 10;//消息分类
    public static final int TYPE_TASK = 23;//个人任务
    public static final int TYPE_SYS_PERSON = 17;//表示系统联系人
    public static final int TYPE_CHAT_COURSE = 11;//聊天课堂

    public static final int TYPE_REPLY_ME = 12;//评论我的
    public static final int TYPE_CONTACTS = 13;//联系人通知
    public static final int TYPE_REMIND = 22;// 提醒我的消息
    public static final int TYPE_FRIEND_INFO_RANK = 14;//粉丝排行
    public static final int TYPE_MAIL = 15;//邮件
    public static final int TYPE_PERSON_SERACH = 16;//查找联系人,子页面
    public static final int TYPE_HOME_EXAM = 6;//考试提醒

    public static final int TYPE_VALIDATE = 18;//添加好友验证消息，主页页面
    public static final int TYPE_COURSE = 19;//网课内容
    public static final int TYPE_OPEN_URL = 20;//打开链接
    public static final int TYPE_CONVERSATION_FOLDER= 21;//群组助手,及其文件夹

    /**
     * Filled once by initMapType and shared by every instance. Its keys are TYPE_ constants and
     * its values are message-species codes.
     */
    private static SparseIntArray mapType;

    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String title2;
    private Spannable content;
    @Expose
    private long lastMsgTime;
    @Expose
    private String pic;
    @Expose
    private List<String> listPic;
    private int unReadCount;
    @Expose
    private int type;
    @Expose
    private int top = TOP_CAN_NOT;
    @Expose
    private String tag;//表示不同用途的tag，例如代表“最新消息”等
    /**
     * isAtMe is included in JSON but not in the parcel, so an unparcelled copy reads false.
     */
    @Expose
    private boolean isAtMe = false;//代表是否有“@我”的消息等重要信息
    @Expose
    private boolean isMyGroup;//区别群聊是否为我创建或管理的
    @Expose
    private ChatCourseInfo chatCourseInfo;

    /**
     * tagObj and tagObj2 are neither exposed to JSON nor parcelled.
     */
    private Parcelable tagObj;
    private Parcelable tagObj2;
    /**
     * isNoDisturbing is parcelled as a byte but left out of JSON.
     */
    private boolean isNoDisturbing = false;
    @Expose
    private int imageResourse = 0;

    public ConversationInfo() {
    }

    public String getId() {
        return id;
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

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public Spannable getContent() {
        return content;
    }

    public void setContent(Spannable content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public List<String> getListPic() {
        return listPic;
    }

    public void setListPic(List<String> listPic) {
        this.listPic = listPic;
    }

    public int getImageResourse() {
        return imageResourse;
    }

    public void setImageResourse(int imageResourse) {
        this.imageResourse = imageResourse;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Parcelable getTagObj() {
        return tagObj;
    }

    public void setTagObj(Parcelable tagObj) {
        this.tagObj = tagObj;
    }

    public Parcelable getTagObj2() {
        return tagObj2;
    }

    public void setTagObj2(Parcelable tagObj2) {
        this.tagObj2 = tagObj2;
    }

    public boolean isNoDisturbing() {
        return isNoDisturbing;
    }

    public void setNoDisturbing(boolean isNoDisturbing) {
        this.isNoDisturbing = isNoDisturbing;
    }

    public boolean isAtMe() {
        return isAtMe;
    }

    public void setAtMe(boolean isAtMe) {
        this.isAtMe = isAtMe;
    }

    public ChatCourseInfo getChatCourseInfo() {
        return chatCourseInfo;
    }

    public void setChatCourseInfo(ChatCourseInfo chatCourseInfo) {
        this.chatCourseInfo = chatCourseInfo;
    }

    public boolean isMyGroup() {
        return isMyGroup;
    }

    public void setMyGroup(boolean myGroup) {
        isMyGroup = myGroup;
    }

    public static ConversationInfo fromJsonStr(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        GsonBuilder gson = new GsonBuilder();
        ConversationInfo ci = gson.excludeFieldsWithoutExposeAnnotation().create().fromJson(s, ConversationInfo.class);
        if (ci != null && ci.getType() == 0) {
            //type为0的会话视为无效
            return null;
        }
        return ci;
    }

    public String toJsonStr() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.title2);
        dest.writeInt(this.type);
        dest.writeInt(this.unReadCount);
        dest.writeByte((byte) (this.isNoDisturbing ? 1 : 0));
        dest.writeLong(this.lastMsgTime);
        dest.writeString(this.pic);
        dest.writeStringList(this.listPic);
        dest.writeInt(this.imageResourse);
        dest.writeInt(this.top);
        dest.writeString(this.tag);
        dest.writeByte((byte) (this.isMyGroup ? 1 : 0));
        dest.writeParcelable(this.chatCourseInfo, flags);
    }

    protected ConversationInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.title2 = in.readString();
        this.type = in.readInt();
        this.unReadCount = in.readInt();
        this.isNoDisturbing = in.readByte() != 0;
        this.lastMsgTime = in.readLong();
        this.pic = in.readString();
        // A null listPic written by writeStringList comes back null rather than empty.
        this.listPic = in.createStringArrayList();
        this.imageResourse = in.readInt();
        this.top = in.readInt();
        this.tag = in.readString();
        this.isMyGroup = in.readByte() != 0;
        this.chatCourseInfo = in.readParcelable(ChatCourseInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ConversationInfo> CREATOR = new ConversationInfoCreator();

    /**
     * Builds the table only on the first call, and later calls reuse it. Eleven types are mapped;
     * every other type, such as TYPE_CHAT_SINGLE, has no entry.
     */
    private static void initMapType() {
        if (mapType == null) {
            mapType = new SparseIntArray();
            mapType.put(ConversationInfo.TYPE_MESSAGE_SPECIES, 1);//消息分类
            mapType.put(ConversationInfo.TYPE_NOTICE, 3);//系统通知
            mapType.put(ConversationInfo.TYPE_GROUP_VALIDATE, 4);//入群验证消息
            mapType.put(ConversationInfo.TYPE_AT_ME, 5);//@我的消息
            mapType.put(ConversationInfo.TYPE_REPLY_ME, 6);//评论我的
            mapType.put(ConversationInfo.TYPE_MAIL, 7);//邮件
            mapType.put(ConversationInfo.TYPE_FRIEND_INFO_RANK, 8);//粉丝排行
            mapType.put(ConversationInfo.TYPE_VALIDATE, 9);//添加好友验证消息，主页页面
            mapType.put(ConversationInfo.TYPE_OPEN_URL, 10);//点击链接，html
            mapType.put(ConversationInfo.TYPE_REMIND, 13);//提醒我的消息

            mapType.put(ConversationInfo.TYPE_TASK, 14);//个人任务
        }
    }

    /**
     * SparseIntArray.get returns 0 for a missing key, so an unmapped type gives 0. For example,
     * TYPE_AT_ME (9) gives 5.
     */
    public static int convertToMessageSpeciesType(int InfoType) {
        initMapType();
        return mapType.get(InfoType);
    }

    /**
     * Reverse lookup by a linear scan over the values; for example, 5 gives TYPE_AT_ME (9). Each
     * mapped value appears once, so the first match is the only one. A code that matches nothing
     * returns 0.
     */
    public static int convertFromMessageSpeciesType(int ConversationInfoType) {
        int infoType = 0;
        initMapType();
        for (int i = 0; i < mapType.size(); i++) {
            if (mapType.valueAt(i) == ConversationInfoType) {
                infoType = mapType.keyAt(i);
                break;
            }
        }
        return infoType;
    }
}
