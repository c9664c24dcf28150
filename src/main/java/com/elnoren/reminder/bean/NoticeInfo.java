/*
 * Models a notice with title, content, images, sender, read and praise counters, recipient names
 * and a nested attachment list, and carries it through an Android Parcel. Besides the accessors it
 * derives two display strings: getToNameStr joins the recipient names, and createTitle picks a
 * heading from the title, the content or the images. writeToParcel and the protected Parcel
 * constructor share one field order. Equality and hashing rest on id alone.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知实体类
 */
public class NoticeInfo implements Parcelable {

    private String tag;// 标签
    private int id;// 通知id
    private String title;// 标题
    private String content;// 通知内容
    /**
     * Parcelled as a typed list, so each element is rebuilt with TopicImage.CREATOR.
     */
    private List<TopicImage> imgs;// 图片URL
    /**
     * Set through setList_attachment and carried through the Parcel as a typed list of Attachment
     * objects rebuilt with Attachment.CREATOR.
     */
    private ArrayList<Attachment> list_attachment;
    private String attachment;
    private int createrId;// 发送者Id
    private String createrName;// 发布者
    private int send_sign;// 发布状态
    private long insertTime;// 发布时间
    private int count_all;// 可查看数量
    private int count_read;// 已查看人数
    private String logo;// 创建者头像
    private int isread;// 是否阅读
    private List<String> toNames;//有查看权限人的名字 "张三 、 李四"
    private String toclazzs;//班级id
    private int isPraise//是否赞过
            ,praise_count    //赞的数量
            ,reply_count    //回复
            ,sourceType        //来源
            ,status;
    private String shareUrl;

    /**
     * Starts false and is parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean praiseing = false;//是否正在点赞，也就是点赞按钮是否可点击

    public NoticeInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<TopicImage> getImgs() {
        return imgs;
    }

    public void setImgs(List<TopicImage> imgs) {
        this.imgs = imgs;
    }

    public int getCreaterId() {
        return createrId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public int getCount_all() {
        return count_all;
    }

    public void setCount_all(int count_all) {
        this.count_all = count_all;
    }

    public int getCount_read() {
        return count_read;
    }

    public void setCount_read(int count_read) {
        this.count_read = count_read;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getSend_sign() {
        return send_sign;
    }

    public void setSend_sign(int send_sign) {
        this.send_sign = send_sign;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isPraiseing() {
        return praiseing;
    }

    public void setPraiseing(boolean praiseing) {
        this.praiseing = praiseing;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setList_attachment(ArrayList<Attachment> list_attachment) {
        this.list_attachment = list_attachment;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public List<String> getToNames() {
        return toNames;
    }

    /**
     * Joins the names with "、" and drops the last separator, so ["A","B"] gives "A、B", and a null
     * or empty list gives "".
     */
    public String getToNameStr() {
        StringBuilder sb = new StringBuilder();

        if(toNames == null || toNames.isEmpty()){
            return sb.toString();
        }
        for (String toNmae : toNames) {
            sb.append(toNmae).append("、");
        }
        if (sb.length() > 0) {
            // Removing one character is enough because the separator is a single character.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public void setToNames(List<String> toNames) {
        this.toNames = toNames;
    }

    /**
     * Picks the heading in priority order: a non-empty title, then non-empty content, then "【图】"
     * when images exist, else "通知". TextUtils.isEmpty treats null and "" alike.
     */
    public String createTitle(){
        if(!TextUtils.isEmpty(title)){
            return title;
        }else if(!TextUtils.isEmpty(content)){
                // Content over 50 characters is cut to its first 45 plus "...". A 60-character
                // text yields 48 characters, while a 50-character text is returned whole.
                if(content.length()>50){
                    return content.substring(0, 45)+"...";
                }
                return content;
        }
        // Reached only when title and content are both null or empty, because every content branch
        // above returns.
        if(imgs!=null && !imgs.isEmpty()) return "【图】";
        return "通知";
    }

    /**
     * Used by readParcelable for Attachment's att_notice to rebuild notices.
     */
    public static final Creator<NoticeInfo> CREATOR = new NoticeInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.logo);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeTypedList(imgs);
        dest.writeInt(this.send_sign);
        dest.writeInt(this.createrId);
        dest.writeInt(this.count_all);
        dest.writeInt(this.count_read);
        dest.writeLong(this.insertTime);
        dest.writeString(this.createrName);
        dest.writeStringList(this.toNames);
        dest.writeInt(this.isread);
        dest.writeInt(this.isPraise);
        dest.writeInt(this.praise_count);
        dest.writeInt(this.reply_count);
        // The flag goes out as one byte, and any nonzero byte is read back as true.
        dest.writeByte(this.praiseing ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.list_attachment);
        dest.writeString(this.attachment);
        dest.writeString(this.tag);
        dest.writeInt(this.sourceType);
        dest.writeString(this.shareUrl);
        dest.writeInt(this.status);
    }

    protected NoticeInfo(Parcel in) {
        this.id = in.readInt();
        this.logo = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.imgs = in.createTypedArrayList(TopicImage.CREATOR);
        this.send_sign = in.readInt();
        this.createrId = in.readInt();
        this.count_all = in.readInt();
        this.count_read = in.readInt();
        this.insertTime = in.readLong();
        this.createrName = in.readString();
        // Returns null if toNames was written as null, and getToNameStr handles that case.
        this.toNames = in.createStringArrayList();
        this.isread = in.readInt();
        this.isPraise = in.readInt();
        this.praise_count = in.readInt();
        this.reply_count = in.readInt();
        this.praiseing = in.readByte() != 0;
        this.list_attachment = in.createTypedArrayList(Attachment.CREATOR);
        this.attachment = in.readString();
        this.tag = in.readString();
        this.sourceType = in.readInt();
        this.shareUrl = in.readString();
        this.status = in.readInt();
    }

    /**
     * Two notices are equal when they are the same class and share an id, whatever their other
     * fields hold. List lookups and set membership therefore match by id only.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NoticeInfo that = (NoticeInfo) o;

        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        return this.id;
    }
}
