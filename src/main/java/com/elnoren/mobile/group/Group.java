/*
 * Holds one group or folder entry and carries it, nested entries included, through a Parcel. The
 * parcel constructor and writeToParcel share one fixed layout of 53 values, read back in the order
 * they are written, with the child list last. Children are parceled by recursion: writeTypedList
 * writes each child with this same writeToParcel, and the constructor rebuilds them through
 * Group's CREATOR, so a folder travels with its whole tree. The parent link is not part of that
 * layout, so only the downward links survive a parcel round trip. Accessors store and return
 * references with no checks or copies.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组: a group (circle) or, when isFolder is 1, a folder of groups in the user's list. The field
 * names follow the server's JSON keys, which Gson reads straight into this class.
 */
public class Group implements Parcelable {
    private String id;
    private String bbsid;
    private String name;
    private String logo;
    private GroupImage logo_img;
    private List<String> photoList;
    private int mem_count;
    private int topic_Count;
    private String createrId;
    private String createRealName;
    private long createTime;
    private int ctype;
    private int deptId;
    private long folderId;
    private int isFolder;
    private int isCreater;
    private int isCheck;
    private int check;
    private int isShow;
    private int status_join;
    private int joinState;
    private int attention;
    private int lockAdd;
    private int memberVisible;
    private int showQrcode;
    private int showQrcode_img;
    private int showActivity;
    private int showGroupChat;
    private int showPic;
    private int top;
    private int sort;
    private int order;
    private int source;
    private int stype;
    private String sinfo;
    private int hasRecs;
    private int topicIndex;
    private int chatRoomId;
    private String groupChatId;
    private int groupUnReadMsgCount;
    private long lastUpdateTime;
    private long nowTime;
    private String introduce;
    /**
     * Starts as an empty list, so a Group made with the no-arg constructor returns a non-null list
     * until a setter or the parcel constructor replaces it.
     */
    private List<String> introduceImgList = new ArrayList<String>();
    private String inviteCode;
    private String qrcode_img;
    private String rankUrl;
    private String shareUrl;
    private String ispublicName;
    private GroupAuth groupAuth;
    private LastTopic lastTopic;
    private GroupAnnouncement announcement;
    /** The folder this group sits in; kept out of JSON and parcels, which would loop back here. */
    private transient Group parent;
    /**
     * Child entries of a folder; the parcel keeps null apart from empty, since writeTypedList
     * writes -1 for null and the size otherwise.
     */
    private List<Group> list;

    /**
     * Leaves ints and longs at 0 and references null, except introduceImgList, which starts empty;
     * list stays null until it is set.
     */
    public Group() {
    }

    /**
     * Reads the 53 values in writeToParcel's order; each read type must match its write (four
     * fields are longs, not ints), or every later value is misread.
     */
    protected Group(Parcel in) {
        id = in.readString();
        bbsid = in.readString();
        name = in.readString();
        logo = in.readString();
        // The class loader lets the parcel find GroupImage; a logo_img written as null comes back
        // as null.
        logo_img = in.readParcelable(GroupImage.class.getClassLoader());
        // createStringArrayList returns null for a list written as null, so photoList may be null
        // after unparceling.
        photoList = in.createStringArrayList();
        mem_count = in.readInt();
        topic_Count = in.readInt();
        createrId = in.readString();
        createRealName = in.readString();
        createTime = in.readLong();
        ctype = in.readInt();
        deptId = in.readInt();
        // folderId is a long while id is a String; this read must stay readLong to match writeLong
        // in writeToParcel.
        folderId = in.readLong();
        isFolder = in.readInt();
        isCreater = in.readInt();
        isCheck = in.readInt();
        check = in.readInt();
        isShow = in.readInt();
        status_join = in.readInt();
        joinState = in.readInt();
        attention = in.readInt();
        lockAdd = in.readInt();
        memberVisible = in.readInt();
        showQrcode = in.readInt();
        showQrcode_img = in.readInt();
        showActivity = in.readInt();
        showGroupChat = in.readInt();
        showPic = in.readInt();
        top = in.readInt();
        sort = in.readInt();
        order = in.readInt();
        source = in.readInt();
        stype = in.readInt();
        sinfo = in.readString();
        hasRecs = in.readInt();
        topicIndex = in.readInt();
        chatRoomId = in.readInt();
        groupChatId = in.readString();
        groupUnReadMsgCount = in.readInt();
        lastUpdateTime = in.readLong();
        nowTime = in.readLong();
        introduce = in.readString();
        // Replaces the empty list from the field initializer; a list written as null leaves this
        // field null.
        introduceImgList = in.createStringArrayList();
        inviteCode = in.readString();
        qrcode_img = in.readString();
        rankUrl = in.readString();
        shareUrl = in.readString();
        ispublicName = in.readString();
        // Each nested object is read with its own class's loader, and one written as null comes
        // back null.
        groupAuth = in.readParcelable(GroupAuth.class.getClassLoader());
        lastTopic = in.readParcelable(LastTopic.class.getClassLoader());
        announcement = in.readParcelable(GroupAnnouncement.class.getClassLoader());
        // CREATOR here is Group's own field, so children come back as plain Group even when this
        // object is a subclass, and each child reads its own list in turn, rebuilding the tree
        // depth first. Example: a folder with two groups reads size 2, then the first group's 53
        // values (its list read as null or as its own size and children), then the second group's.
        list = in.createTypedArrayList(CREATOR);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBbsid() {
        return bbsid;
    }

    public void setBbsid(String bbsid) {
        this.bbsid = bbsid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public GroupImage getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(GroupImage logo_img) {
        this.logo_img = logo_img;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    public int getMem_count() {
        return mem_count;
    }

    public void setMem_count(int mem_count) {
        this.mem_count = mem_count;
    }

    public int getTopic_Count() {
        return topic_Count;
    }

    public void setTopic_Count(int topic_Count) {
        this.topic_Count = topic_Count;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getCreateRealName() {
        return createRealName;
    }

    public void setCreateRealName(String createRealName) {
        this.createRealName = createRealName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public int getIsFolder() {
        return isFolder;
    }

    public void setIsFolder(int isFolder) {
        this.isFolder = isFolder;
    }

    public int getIsCreater() {
        return isCreater;
    }

    public void setIsCreater(int isCreater) {
        this.isCreater = isCreater;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getStatus_join() {
        return status_join;
    }

    public void setStatus_join(int status_join) {
        this.status_join = status_join;
    }

    public int getJoinState() {
        return joinState;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getLockAdd() {
        return lockAdd;
    }

    public void setLockAdd(int lockAdd) {
        this.lockAdd = lockAdd;
    }

    public int getMemberVisible() {
        return memberVisible;
    }

    public void setMemberVisible(int memberVisible) {
        this.memberVisible = memberVisible;
    }

    public int getShowQrcode() {
        return showQrcode;
    }

    public void setShowQrcode(int showQrcode) {
        this.showQrcode = showQrcode;
    }

    public int getShowQrcode_img() {
        return showQrcode_img;
    }

    public void setShowQrcode_img(int showQrcode_img) {
        this.showQrcode_img = showQrcode_img;
    }

    public int getShowActivity() {
        return showActivity;
    }

    public void setShowActivity(int showActivity) {
        this.showActivity = showActivity;
    }

    public int getShowGroupChat() {
        return showGroupChat;
    }

    public void setShowGroupChat(int showGroupChat) {
        this.showGroupChat = showGroupChat;
    }

    public int getShowPic() {
        return showPic;
    }

    public void setShowPic(int showPic) {
        this.showPic = showPic;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public String getSinfo() {
        return sinfo;
    }

    public void setSinfo(String sinfo) {
        this.sinfo = sinfo;
    }

    public int getHasRecs() {
        return hasRecs;
    }

    public void setHasRecs(int hasRecs) {
        this.hasRecs = hasRecs;
    }

    public int getTopicIndex() {
        return topicIndex;
    }

    public void setTopicIndex(int topicIndex) {
        this.topicIndex = topicIndex;
    }

    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    public int getGroupUnReadMsgCount() {
        return groupUnReadMsgCount;
    }

    public void setGroupUnReadMsgCount(int groupUnReadMsgCount) {
        this.groupUnReadMsgCount = groupUnReadMsgCount;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Returns null only after setIntroduceImgList(null) or a parcel that carried null.
     */
    public List<String> getIntroduceImgList() {
        return introduceImgList;
    }

    /**
     * Accepts null, which replaces the initial empty list.
     */
    public void setIntroduceImgList(List<String> introduceImgList) {
        this.introduceImgList = introduceImgList;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getQrcode_img() {
        return qrcode_img;
    }

    public void setQrcode_img(String qrcode_img) {
        this.qrcode_img = qrcode_img;
    }

    public String getRankUrl() {
        return rankUrl;
    }

    public void setRankUrl(String rankUrl) {
        this.rankUrl = rankUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getIspublicName() {
        return ispublicName;
    }

    public void setIspublicName(String ispublicName) {
        this.ispublicName = ispublicName;
    }

    public GroupAuth getGroupAuth() {
        return groupAuth;
    }

    public void setGroupAuth(GroupAuth groupAuth) {
        this.groupAuth = groupAuth;
    }

    public LastTopic getLastTopic() {
        return lastTopic;
    }

    public void setLastTopic(LastTopic lastTopic) {
        this.lastTopic = lastTopic;
    }

    public GroupAnnouncement getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(GroupAnnouncement announcement) {
        this.announcement = announcement;
    }

    /**
     * Null after unparceling and for any group no caller has linked; nothing in this class sets
     * it.
     */
    public Group getParent() {
        return parent;
    }

    /**
     * Only sets the link; it does not add this group to the parent's list.
     */
    public void setParent(Group parent) {
        this.parent = parent;
    }

    /**
     * Returns the stored list itself, so a caller's additions change this folder and what
     * writeToParcel will write.
     */
    public List<Group> getList() {
        return list;
    }

    /**
     * Stores the list without setting each child's parent; callers that rely on getParent must set
     * it on the children themselves.
     */
    public void setList(List<Group> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the layout the parcel constructor reads back; a field added here must
        // be added at the same place there.
        dest.writeString(id);
        dest.writeString(bbsid);
        dest.writeString(name);
        dest.writeString(logo);
        // Passing flags on writes nested parcelables under the same flags as this group.
        dest.writeParcelable(logo_img, flags);
        dest.writeStringList(photoList);
        dest.writeInt(mem_count);
        dest.writeInt(topic_Count);
        dest.writeString(createrId);
        dest.writeString(createRealName);
        dest.writeLong(createTime);
        dest.writeInt(ctype);
        dest.writeInt(deptId);
        // Written as a long to match readLong in the constructor; the same holds for createTime,
        // lastUpdateTime and nowTime.
        dest.writeLong(folderId);
        dest.writeInt(isFolder);
        dest.writeInt(isCreater);
        dest.writeInt(isCheck);
        dest.writeInt(check);
        dest.writeInt(isShow);
        dest.writeInt(status_join);
        dest.writeInt(joinState);
        dest.writeInt(attention);
        dest.writeInt(lockAdd);
        dest.writeInt(memberVisible);
        dest.writeInt(showQrcode);
        dest.writeInt(showQrcode_img);
        dest.writeInt(showActivity);
        dest.writeInt(showGroupChat);
        dest.writeInt(showPic);
        dest.writeInt(top);
        dest.writeInt(sort);
        dest.writeInt(order);
        dest.writeInt(source);
        dest.writeInt(stype);
        dest.writeString(sinfo);
        dest.writeInt(hasRecs);
        dest.writeInt(topicIndex);
        dest.writeInt(chatRoomId);
        dest.writeString(groupChatId);
        dest.writeInt(groupUnReadMsgCount);
        dest.writeLong(lastUpdateTime);
        dest.writeLong(nowTime);
        dest.writeString(introduce);
        dest.writeStringList(introduceImgList);
        dest.writeString(inviteCode);
        dest.writeString(qrcode_img);
        dest.writeString(rankUrl);
        dest.writeString(shareUrl);
        dest.writeString(ispublicName);
        dest.writeParcelable(groupAuth, flags);
        dest.writeParcelable(lastTopic, flags);
        dest.writeParcelable(announcement, flags);
        // Writes -1 for a null list, else the count and then each child through its writeToParcel,
        // which recurses into that child's own list; the depth of nesting sets the depth of
        // recursion.
        dest.writeTypedList(list);
    }

    /**
     * Android finds this public static field by reflection on the concrete class to rebuild a
     * Group; the parcel constructor also uses it for children.
     */
    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            // Delegates to the parcel constructor, which reads the full layout including children.
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            // The array starts filled with nulls, as newArray of Parcelable.Creator expects.
            return new Group[size];
        }
    };
}
