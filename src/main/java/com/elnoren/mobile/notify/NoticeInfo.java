/*
 * Holds one notice as parsed from JSON and carries it between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must handle the same fields in the same order.
 * receiverArray and toclazzs are not among them, so they come back null after unparcelling.
 * getList_attachment turns the raw attachment string into a cached list on first use. getNames,
 * getToNameStr and createTitle build display text from the receivers and content. equals and
 * hashCode depend only on id, so notices with the same id count as the same notice in sets and
 * maps.
 */
package com.elnoren.mobile.notify;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.PraiseUser;
import com.elnoren.mobile.group.TopicImage;
import com.gartetor.common.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知信息
 */

public class NoticeInfo implements Parcelable {
    private int id;//通告id
    private String logo;
    private String title;//通告标题
    private String content;//内容
    private List<TopicImage> imgs;
    private int send_sign;//发送标记位
    private int createrId;//创建人 id
    private int count_all;//所有
    private int count_read;//阅读人数
    private long insertTime;
    private String createrName;//创建人
    private List<String> toNames;//接受人员
    private int isread;//是否已读
    private int isPraise;
    private int praise_count;//点赞数
    private int reply_count;//回复数
    private List<PraiseUser> praise_users;//点赞用户列表
    /**
     * Cache filled by getList_attachment from attachment; once it is non-null, changing attachment
     * has no effect on it unless it is reset to null.
     */
    private ArrayList<Attachment> list_attachment;//附件列表
    /**
     * Raw JSON that is either an array of attachments or a single attachment object;
     * getList_attachment accepts both shapes.
     */
    private String attachment;//附件
    private String tag;
    private int sourceType;// 源信息类型

    /**
     * JSON array of receiver objects whose "name" members getToNameStr joins; it is not parcelled.
     */
    private JsonArray receiverArray;
    private String toclazzs;

    private String shareUrl;
    private int status;//作废状态标志
    private int top;//是否置顶

    /**
     * Defaults to false and is parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean praiseing = false;

    public NoticeInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; inserting or moving one field
     * on either side shifts every later read onto the wrong value.
     */
    protected NoticeInfo(Parcel in) {
        id = in.readInt();
        logo = in.readString();
        title = in.readString();
        content = in.readString();
        imgs = in.createTypedArrayList(TopicImage.CREATOR);
        send_sign = in.readInt();
        createrId = in.readInt();
        count_all = in.readInt();
        count_read = in.readInt();
        insertTime = in.readLong();
        createrName = in.readString();
        toNames = in.createStringArrayList();
        isread = in.readInt();
        isPraise = in.readInt();
        praise_count = in.readInt();
        reply_count = in.readInt();
        praise_users = in.createTypedArrayList(PraiseUser.CREATOR);
        // Any nonzero byte is read as true, matching the 1 or 0 written by writeToParcel.
        praiseing = in.readByte() != 0;
        list_attachment = in.createTypedArrayList(Attachment.CREATOR);
        attachment = in.readString();
        tag = in.readString();
        sourceType = in.readInt();
        shareUrl = in.readString();
        status = in.readInt();
        top = in.readInt();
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

    public List<PraiseUser> getPraise_users() {
        return praise_users;
    }

    public void setPraise_users(List<PraiseUser> praise_users) {
        this.praise_users = praise_users;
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

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public JsonArray getReceiverArray() {
        return receiverArray;
    }

    public void setReceiverArray(JsonArray receiverArray) {
        this.receiverArray = receiverArray;
    }

    /**
     * Parses only when there is no cached list and attachment is non-empty, otherwise it returns
     * the field as is, which may be null. It first tries a JSON array. If that fails or yields
     * null, it tries a single object and wraps it in a one-element list. If both fail, the result
     * is an empty list. For example, an attachment string holding one object gives a list of size
     * one.
     */
    public ArrayList<Attachment> getList_attachment() {
        if (list_attachment == null
                && !TextUtils.isEmpty(attachment)) {
            // A TypeToken subclass is needed because ArrayList<Attachment> loses its element type
            // through erasure; the subclass keeps it in its generic superclass.
            Type type = new AttachmentListType(this).getType();
            try {
                list_attachment = JsonParser.getInstance().fromJson(attachment, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Null here means the array parse threw or returned null, so the single-object form is
            // tried next.
            if (list_attachment == null) {
                list_attachment = new ArrayList<Attachment>();
                try {
                    // If this parse also throws, add is skipped and the cached list stays empty,
                    // so later calls do not retry parsing.
                    Attachment attachment_ = JsonParser.getInstance().fromJson(attachment, Attachment.class);
                    list_attachment.add(attachment_);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return list_attachment;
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
     * Joins toNames with the "、" separator. For example, ["A","B"] becomes "A、B". Null or empty
     * toNames gives an empty string.
     */
    public String getNames() {
        StringBuilder sb = new StringBuilder();
        if (toNames != null && !toNames.isEmpty()) {
            for (String name : toNames) {
                sb.append(name).append("、");
            }
        }
        // Removes the one trailing separator left by the loop; the guard avoids deleting from an
        // empty builder.
        if(sb.length()>0){
            sb.deleteCharAt(sb.length()-1);
        }

        return sb.toString();
    }

    /**
     * Joins the "name" member of each receiverArray element with "、", skipping elements without a
     * name. It returns an empty string when the array is null or empty.
     */
    public String getToNameStr() {
        StringBuilder sb = new StringBuilder();
        if (receiverArray != null && receiverArray.size() > 0) {
            for (int i = 0; i < receiverArray.size(); i++) {
                // Each element must be a JSON object, otherwise this cast throws
                // ClassCastException.
                JsonObject item = (JsonObject) receiverArray.get(i);
                JsonElement tmp = item.get("name");
                if (item != null && tmp != null) {
                    sb.append(tmp.getAsString()).append("、");
                }
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }


    public void setToNames(List<String> toNames) {
        this.toNames = toNames;
    }

    /**
     * Picks the first available of: the title, the content, "【图】" when there are images, and the
     * default "通知".
     */
    public String createTitle() {
        String title = "通知";
        if (!TextUtils.isEmpty(this.title)) {
            title = this.title;
        } else {
            if (!TextUtils.isEmpty(this.content)) {
                // Content longer than 50 characters is cut to its first 45 plus "...". For
                // example, 60 characters become 48, while exactly 50 are kept whole.
                title = this.content.length() > 50 ? this.content.substring(0, 45) + "..." : this.content;
            } else if (this.imgs != null && !this.imgs.isEmpty()) {
                title = "【图】";
            }
        }
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor field by field; list fields go through
     * writeTypedList or writeStringList, so their element types need matching creators on the read
     * side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(logo);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeTypedList(imgs);
        dest.writeInt(send_sign);
        dest.writeInt(createrId);
        dest.writeInt(count_all);
        dest.writeInt(count_read);
        dest.writeLong(insertTime);
        dest.writeString(createrName);
        dest.writeStringList(toNames);
        dest.writeInt(isread);
        dest.writeInt(isPraise);
        dest.writeInt(praise_count);
        dest.writeInt(reply_count);
        dest.writeTypedList(praise_users);
        dest.writeByte(praiseing ? (byte) 1 : (byte) 0);
        dest.writeTypedList(list_attachment);
        dest.writeString(attachment);
        dest.writeString(tag);
        dest.writeInt(sourceType);
        dest.writeString(shareUrl);
        dest.writeInt(status);
        dest.writeInt(top);
    }

    /**
     * Only id is compared, so two notices with the same id but different content are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NoticeInfo noticeInfo = (NoticeInfo) o;

        return id == noticeInfo.id;

    }

    @Override
    public int hashCode() {
        // Returns id so that it stays consistent with equals.
        return id;
    }

    /**
     * Parcel looks up this static field to rebuild notices, and it delegates to NoticeInfoCreator.
     */
    public static final Creator<NoticeInfo> CREATOR = new NoticeInfoCreator();
}
