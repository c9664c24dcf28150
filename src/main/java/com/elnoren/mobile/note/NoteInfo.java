/*
 * Note extended with social and display data: creator identity, praise and reply counters, read
 * and share statistics, flowers, last reply, author auth and open state. convertFromNote builds
 * one from a plain Note by copying its base fields, and leaves these extra fields at their
 * defaults. For Parcel transport, writeToParcel writes the Note data through the superclass and
 * then each extra field. The Parcel constructor reads them back in the same order, and CREATOR
 * gives Android that constructor.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.LastReply;
import com.elnoren.mobile.group.PraiseUser;
import com.elnoren.mobile.group.UserAuth;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.resource.flower.UserFlowerData;

import java.util.List;

public class NoteInfo extends Note {

    /**
     * Praise state kept as an int, separate from the praiseing boolean; the code here gives its
     * values no other meaning.
     */
    private int isPraise;
    private int praise_count;
    private int reply_count;
    private String createrId;
    private String createrPuid;
    private String createrName;
    private String createrPic;
    private String schoolname;
    private String photo;
    private String notebookName;
    private String updateText;
    private String updateTimeStr;
    private List<PraiseUser> praise_users;
    /**
     * Boolean that crosses the Parcel as one byte; convertFromNote leaves it false.
     */
    private boolean praiseing = false;
    private FriendFlowerData flowerData;// 送花
    private int readCount;// 阅读量
    private int readPersonCount;// 阅读人数
    private LastReply lastReply;// 最后回复者相关信息
    private int shareCount;// 分享次数
    private String url;
    private UserAuth userAuth;
    private int openedState;
    /**
     * Count kept apart from the image list inherited from Note; neither convertFromNote nor any
     * setter here derives it from that list.
     */
    private int imgs_size;

    public NoteInfo() {
        super();
    }


    /**
     * Copies the Note's ids, title, content, times, image data, version, edit status, top flag,
     * type, attachments and sort through the setters, while praise, reply, creator and other
     * NoteInfo fields stay at 0, null or false. A null note throws NullPointerException at the
     * first getter.
     */
    public static NoteInfo convertFromNote(Note note) {
        NoteInfo noteInfo = new NoteInfo();
        noteInfo.setCid(note.getCid());
        noteInfo.setNotebookCid(note.getNotebookCid());
        noteInfo.setTitle(note.getTitle());
        noteInfo.setContent(note.getContent());
        noteInfo.setCreateTime(note.getCreateTime());
        noteInfo.setUpdateTime(note.getUpdateTime());
        noteInfo.setImgsStr(note.getImgsStr());
        noteInfo.setVersion(note.getVersion());
        noteInfo.setEditStatus(note.getEditStatus());
        noteInfo.setTop(note.getTop());
        noteInfo.setType(note.getType());
        noteInfo.setImgs(note.getImgs());
        noteInfo.setAttachment(note.getAttachment());
        noteInfo.setSort(note.getSort());
        noteInfo.setAttachments(note.getAttachments());
        return noteInfo;
    }

    //getters setters
    public int getOpenedState() {
        return openedState;
    }

    public void setOpenedState(int openedState) {
        this.openedState = openedState;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getCreaterPic() {
        return createrPic;
    }

    public void setCreaterPic(String createrPic) {
        this.createrPic = createrPic;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public String getNotebookName() {
        return notebookName;
    }

    public void setNotebookName(String notebookName) {
        this.notebookName = notebookName;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    public List<PraiseUser> getPraise_users() {
        return praise_users;
    }

    public void setPraise_users(List<PraiseUser> praise_users) {
        this.praise_users = praise_users;
    }

    public boolean isPraiseing() {
        return praiseing;
    }

    public void setPraiseing(boolean praiseing) {
        this.praiseing = praiseing;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public FriendFlowerData getFlowerData() {
        return flowerData;
    }

    public void setFlowerData(FriendFlowerData flowerData) {
        this.flowerData = flowerData;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getReadPersonCount() {
        return readPersonCount;
    }

    public void setReadPersonCount(int readPersonCount) {
        this.readPersonCount = readPersonCount;
    }

    public LastReply getLastReply() {
        return lastReply;
    }

    public void setLastReply(LastReply lastReply) {
        this.lastReply = lastReply;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public UserAuth getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuth userAuth) {
        this.userAuth = userAuth;
    }

    public String getCreaterPuid() {
        return createrPuid;
    }

    public void setCreaterPuid(String createrPuid) {
        this.createrPuid = createrPuid;
    }

    public int getImgs_size() {
        return imgs_size;
    }

    public void setImgs_size(int imgs_size) {
        this.imgs_size = imgs_size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format: the Parcel constructor reads in exactly this sequence,
     * so adding, removing or reordering a field must be mirrored there, or later values are read
     * from the wrong positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.isPraise);
        dest.writeInt(this.praise_count);
        dest.writeInt(this.reply_count);
        dest.writeString(this.createrId);
        dest.writeString(this.createrPuid);
        dest.writeString(this.createrName);
        dest.writeString(this.createrPic);
        dest.writeString(this.schoolname);
        dest.writeString(this.photo);
        dest.writeString(this.notebookName);
        dest.writeString(this.updateText);
        dest.writeString(this.updateTimeStr);
        // A typed list write, which pairs with createTypedArrayList(PraiseUser.CREATOR) on the
        // read side.
        dest.writeTypedList(this.praise_users);
        // Boolean as one byte, 1 or 0.
        dest.writeByte(this.praiseing ? (byte) 1 : (byte) 0);
        // Nested parcelables are written with their class name, so a null reference is allowed and
        // is restored as null by readParcelable.
        dest.writeParcelable(this.flowerData, flags);
        dest.writeInt(this.readCount);
        dest.writeInt(this.readPersonCount);
        dest.writeParcelable(this.lastReply, flags);
        dest.writeInt(this.shareCount);
        dest.writeString(this.url);
        dest.writeParcelable(this.userAuth, flags);
        dest.writeInt(this.openedState);
        dest.writeInt(this.imgs_size);
    }

    protected NoteInfo(Parcel in) {
        // The superclass must consume its own Note data first, leaving the Parcel positioned at
        // isPraise.
        super(in);
        this.isPraise = in.readInt();
        this.praise_count = in.readInt();
        this.reply_count = in.readInt();
        this.createrId = in.readString();
        this.createrPuid = in.readString();
        this.createrName = in.readString();
        this.createrPic = in.readString();
        this.schoolname = in.readString();
        this.photo = in.readString();
        this.notebookName = in.readString();
        this.updateText = in.readString();
        this.updateTimeStr = in.readString();
        // Builds a new list from the typed entries that writeTypedList wrote.
        this.praise_users = in.createTypedArrayList(PraiseUser.CREATOR);
        this.praiseing = in.readByte() != 0;
        // Each nested object is resolved with the class loader given here; a null written on the
        // other side comes back as null.
        this.flowerData = in.readParcelable(UserFlowerData.class.getClassLoader());
        this.readCount = in.readInt();
        this.readPersonCount = in.readInt();
        this.lastReply = in.readParcelable(LastReply.class.getClassLoader());
        this.shareCount = in.readInt();
        this.url = in.readString();
        this.userAuth = in.readParcelable(UserAuth.class.getClassLoader());
        this.openedState = in.readInt();
        this.imgs_size = in.readInt();
    }

    /**
     * Android looks up this public static field by name to rebuild NoteInfo objects and arrays.
     */
    public static final Parcelable.Creator<NoteInfo> CREATOR = new NoteInfoCreator();
}
