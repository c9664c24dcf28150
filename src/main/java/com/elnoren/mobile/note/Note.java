/*
 * Note model passed between Android components as a Parcelable and ordered for lists through
 * compareTo. Its content string uses the image-marker format of ContentItems; getImgsFromContent,
 * getAllImgsFromContent and getNoteTitle parse it afresh on each call. Ordering puts top == 1
 * notes first, then smaller sort, then newer updateTime. The Parcel constructor and writeToParcel
 * must handle the same fields in the same order. equals compares ids, title, content, ordering
 * fields and attachments, the latter by their JSON form.
 */
package com.elnoren.mobile.note;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elnoren.mobile.group.Attachment;
import com.gartetor.common.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class Note implements Parcelable,Comparable<Note> {

    public Note() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on only one side shifts every later read.
     */
    protected Note(Parcel in) {
        cid = in.readString();
        notebookCid = in.readString();
        title = in.readString();
        content = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        imgs = in.createTypedArrayList(NoteImage.CREATOR);
        imgsStr = in.readString();
        top = in.readInt();
        type = in.readInt();
        sort = in.readDouble();
        version = in.readInt();
        editStatus = in.readInt();
        attachment = in.createTypedArrayList(Attachment.CREATOR);
        shareUrl = in.readString();
        attachments = in.readString();
    }

    private String cid;
    private String notebookCid;
    private String title;
    private String content;
    private long createTime;
    private long updateTime;
    /**
     * Kept apart from content; getImageCount counts this list rather than parsing content.
     */
    private List<NoteImage> imgs;
    private String imgsStr;
    private int top = 0; // 置顶按top由大到小排列
    private int type = 0;
    private double sort; // sort(double)由小到大排列，相同时按更新时间倒序排列
    private int version = 0;    // 版本号
    private int editStatus = 0;
    private ArrayList<Attachment> attachment;//笔记附件信息
    /**
     * 笔记分享链接
     **/
    private String shareUrl;
    private String attachments;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getNotebookCid() {
        return notebookCid;
    }

    public void setNotebookCid(String notebookCid) {
        this.notebookCid = notebookCid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public double getSort() {
        return sort;
    }

    public void setSort(double sort) {
        this.sort = sort;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    /**
     * Builds a throwaway ContentItems on every call, so each call queries NoteImageDao; only
     * images with a usable local path or URL are returned.
     */
    public List<NoteImage> getImgsFromContent(Context context) {
        ContentItems contentItems = new ContentItems(context);
        contentItems.setContentText(content);
        return contentItems.getNoteImages();
    }

    /**
     * Same parse as getImgsFromContent, but returns every valid-length code, including
     * placeholders whose record was missing or unusable.
     */
    public List<NoteImage> getAllImgsFromContent(Context context) {
        ContentItems contentItems = new ContentItems(context);
        contentItems.setContentText(content);
        return contentItems.getAllNoteImages();
    }

    /**
     * A null list counts as 0.
     */
    public int getImageCount() {
        if (imgs == null) {
            return 0;
        }
        return imgs.size();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * When updateTime is still 0 it takes createTime and stores it, so this getter changes the
     * field on first read.
     */
    public long getUpdateTime() {
        if (updateTime == 0) {
            updateTime = createTime;
        }
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<NoteImage> getImgs() {
        return imgs;
    }

    public void setImgs(List<NoteImage> imgs) {
        this.imgs = imgs;
    }

    public String getImgsStr() {
        return imgsStr;
    }

    public void setImgsStr(String imgsStr) {
        this.imgsStr = imgsStr;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Attachment> getAttachment() {
        return attachment;
    }

    /**
     * Also shortens, in place, the contentTxt of each attachment's AttNote: texts longer than 50
     * characters are cut to their first 48, so 60 characters become 48 while exactly 50 stay
     * whole. The objects are mutated, so the caller's list sees the change.
     */
    public void setAttachment(ArrayList<Attachment> attachment) {
        this.attachment = attachment;
        if (attachment != null) {
            for (Attachment attachment1 : attachment) {
                AttNote att_note = attachment1.getAtt_note();
                if (att_note != null) {
                    String contentTxt = att_note.getContentTxt();
                    if (!TextUtils.isEmpty(contentTxt) && contentTxt.length()>50) {
                        contentTxt = contentTxt.substring(0, 48);
                        att_note.setContentTxt(contentTxt);
                    }
                }
            }
        }
    }

    public Attachment getAttachment0() {
        if (attachment != null && !attachment.isEmpty()) {
            return attachment.get(0);
        }
        return null;
    }

    /**
     * Puts the attachment in slot 0, replacing any attachment already there, and creates the list
     * on first use; unlike setAttachment it does not shorten contentTxt.
     */
    public void setAttachment0(Attachment attachment) {
        if (this.attachment == null) {
            this.attachment = new ArrayList<>();
        }
        if (!this.attachment.isEmpty()) {
            this.attachment.remove(0);
        }
        this.attachment.add(0, attachment);
    }

    /**
     * Picks the first usable of: the explicit title, a title derived from content by createTitle
     * (which may be "[图片]"), then an attachment label. The label is "[附件]" as soon as any
     * attachment has no red packet, and "[红包]" only when every attachment has one. With none of
     * these it returns "".
     */
    public String getNoteTitle(Context context) {
        String noteTitle = "";
        if (!TextUtils.isEmpty(title)) {
            noteTitle = title;
        } else if (!TextUtils.isEmpty(content)) {
            ContentItems contentItems = new ContentItems(context);
            contentItems.setContentText(content);
            noteTitle = contentItems.createTitle();
            if (!TextUtils.isEmpty(noteTitle)) {
                return noteTitle;
            }
            // 附件全部为红包时显示[红包]，否则显示[附件]
            if (attachment != null && !attachment.isEmpty()) {
                for (Attachment attachment1 : attachment) {
                    if (attachment1.getAtt_red_packet() == null) {
                        return "[附件]";
                    }
                }
                return "[红包]";
            }
        } else if (attachment != null && !attachment.isEmpty()) {
            for (Attachment attachment1 : attachment) {
                if (attachment1.getAtt_red_packet() == null) {
                    return "[附件]";
                }
            }
            return "[红包]";
        } else {
            noteTitle = "";
        }
        return noteTitle;
    }

    /**
     * Times, version, editStatus, type, imgs and shareUrl are ignored. Attachments match when both
     * lists are null or when their JsonParser JSON strings are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Note note = (Note) o;

        if (top != note.top) return false;
        if (Double.compare(note.sort, sort) != 0) return false;
        if (cid != null ? !cid.equals(note.cid) : note.cid != null) return false;
        if (notebookCid != null ? !notebookCid.equals(note.notebookCid) : note.notebookCid != null)
            return false;
        if (title != null ? !title.equals(note.title) : note.title != null) return false;
        if (content != null ? !content.equals(note.content) : note.content != null) return false;
        if (attachment == null&&note.attachment!=null) return false;
        if (attachment!=null&&note.attachment==null)return false;
        return attachment==null||note.attachment == null|| JsonParser.getInstance().toJson(attachment).equals(JsonParser.getInstance().toJson(note.attachment));
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = cid != null ? cid.hashCode() : 0;
        result = 31 * result + (notebookCid != null ? notebookCid.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + top;
        temp = Double.doubleToLongBits(sort);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (attachment != null ? attachment.hashCode() : 0);
        return result;
    }

    /**
     * Equal top values fall through to sortExcludeTop; otherwise only this.top == 1 ranks this
     * note first (-1), and every other difference returns 1. Example: top 1 against 0 gives -1; 0
     * against 1 gives 1.
     */
    public int compareTo(Note another) {
        int result = 1;
        if (top == another.top) {
            result = sortExcludeTop(another);
        } else if (top == 1) {
            result = -1;
        }
        return result;
    }

    /**
     * Copies through the setters, so the getUpdateTime fallback is applied to the copy and
     * setAttachment shortens attachment texts again; the imgs and attachment lists are shared with
     * this note, not copied.
     */
    @Override
    public Object clone() {
        Note note = new Note();
        note.setCid(getCid());
        note.setNotebookCid(getNotebookCid());
        note.setTitle(getTitle());
        note.setContent(getContent());
        note.setCreateTime(getCreateTime());
        note.setUpdateTime(getUpdateTime());
        note.setImgsStr(getImgsStr());
        note.setVersion(getVersion());
        note.setEditStatus(getEditStatus());
        note.setTop(getTop());
        note.setType(getType());
        note.setImgs(getImgs());
        note.setAttachment(getAttachment());
        note.setSort(getSort());
        note.setAttachments(getAttachments());
        return note;
    }

    /**
     * Smaller sort comes first; on an exact tie the larger updateTime comes first, and equal times
     * give 0. Example: sort 1.0 against 2.0 gives -1; equal sort with updateTime 200 against 100
     * gives -1. It reads the updateTime field directly, so the createTime fallback in
     * getUpdateTime applies only if that getter ran earlier.
     */
    protected int sortExcludeTop(Note another) {
        int result = -1;
        if (sort == another.sort) {
            if (updateTime == another.updateTime) {
                result = 0;
            } else if (updateTime <= another.updateTime) {
                result = 1;
            } else {
                result = -1;
            }
        } else {
            result = sort > another.sort ? 1 : -1;
        }
        return result;
    }
    /**
     * Factory Android looks up by this name to rebuild a Note from a Parcel.
     */
    public static final Creator<Note> CREATOR = new NoteCreator();

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is what Note(Parcel) reads back; keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(notebookCid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeTypedList(imgs);
        dest.writeString(imgsStr);
        dest.writeInt(top);
        dest.writeInt(type);
        dest.writeDouble(sort);
        dest.writeInt(version);
        dest.writeInt(editStatus);
        dest.writeTypedList(attachment);
        dest.writeString(shareUrl);
        dest.writeString(attachments);
    }
}
