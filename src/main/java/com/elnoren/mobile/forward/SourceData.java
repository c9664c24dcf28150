/*
 * Parcelable container for the item being forwarded: an int sourceType plus many optional payload
 * slots for users, topics, groups, notes, notices, chat attachments, resources, cloud files,
 * courses, chat groups, study rooms, app downloads, web pages and reminders, and three raw JSON
 * strings. Nothing in the class ties sourceType to which slot is filled; callers set both.
 * writeToParcel and the Parcel constructor walk all twenty fields in one fixed order, so the two
 * must always be edited together.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.widget.UserForwordInfo;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.opencourse.CourseInfoBean;
import com.elnoren.mobile.resource.AttStudyRoom;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.settings.AppDownLoadObj;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.reminder.bean.RemindBean;

public class SourceData implements Parcelable {

    /**
     * A plain int code, written first and read back first.
     */
    private int sourceType;
    /**
     * Carried with writeSerializable rather than writeParcelable, so UserInfo must be Serializable
     * and is rebuilt through Java serialization.
     */
    private UserInfo user;
    private Topic topic;
    private Group group;
    private NoteInfo noteInfo;
    private NoteBook noteBook;
    /**
     * Held as JSON text rather than as a parsed object; courseJson and resWebJson are held the
     * same way.
     */
    private String subjectJson;
    private String courseJson;
    private NoticeInfo noticeInfo;
    private Attachment chatAttachment;
    private Resource resource;
    private ForwardCloudFile forwardCloudFile;
    private UserForwordInfo userForwordInfo;
    private CourseInfoBean courseInfoBean;
    private AttChatGroup attChatGroup;
    private AttStudyRoom attStudyRoom;
    private AppDownLoadObj appDownLoadObj;
    private AttWebPage attWebPage;
    private String resWebJson;
    private RemindBean reminder;

    public UserForwordInfo getUserForwordInfo() {
        return userForwordInfo;
    }

    public void setUserForwordInfo(UserForwordInfo userForwordInfo) {
        this.userForwordInfo = userForwordInfo;
    }

    /**
     * Reads twenty values in the same order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later read and corrupts unparceling or
     * makes it fail.
     */
    protected SourceData(Parcel in) {
        sourceType = in.readInt();
        user = (UserInfo) in.readSerializable();
        // Each readParcelable gets the class loader of its own type so that class can be found
        // while unmarshalling; a null written by writeParcelable reads back as null.
        topic = in.readParcelable(Topic.class.getClassLoader());
        group = in.readParcelable(Group.class.getClassLoader());
        noteInfo = in.readParcelable(NoteInfo.class.getClassLoader());
        noteBook = in.readParcelable(NoteBook.class.getClassLoader());
        subjectJson = in.readString();
        courseJson = in.readString();
        noticeInfo = in.readParcelable(NoticeInfo.class.getClassLoader());
        chatAttachment = in.readParcelable(Attachment.class.getClassLoader());
        resource = in.readParcelable(Resource.class.getClassLoader());
        forwardCloudFile = in.readParcelable(ForwardCloudFile.class.getClassLoader());
        userForwordInfo = in.readParcelable(UserForwordInfo.class.getClassLoader());
        courseInfoBean = in.readParcelable(CourseInfoBean.class.getClassLoader());
        attChatGroup= in.readParcelable(AttChatGroup.class.getClassLoader());
        attStudyRoom= in.readParcelable(AttStudyRoom.class.getClassLoader());
        appDownLoadObj= in.readParcelable(AppDownLoadObj.class.getClassLoader());
        attWebPage= in.readParcelable(AttWebPage.class.getClassLoader());
        resWebJson = in.readString();
        reminder = in.readParcelable(RemindBean.class.getClassLoader());
    }

    /**
     * Used by Android to rebuild instances from a Parcel, such as when a SourceData travels in
     * Intent extras.
     */
    public static final Creator<SourceData> CREATOR = new SourceDataCreator();

    /**
     * Leaves every slot null and sourceType 0 until the setters fill them.
     */
    public SourceData() {
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }

    public void setNoteInfo(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }

    public NoteBook getNoteBook() {
        return noteBook;
    }

    public void setNoteBook(NoteBook noteBook) {
        this.noteBook = noteBook;
    }

    public String getSubjectJson() {
        return subjectJson;
    }

    public void setSubjectJson(String subjectJson) {
        this.subjectJson = subjectJson;
    }

    public String getCourseJson() {
        return courseJson;
    }

    public void setCourseJson(String courseJson) {
        this.courseJson = courseJson;
    }

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public Attachment getChatAttachment() {
        return chatAttachment;
    }

    public void setChatAttachment(Attachment chatAttachment) {
        this.chatAttachment = chatAttachment;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public ForwardCloudFile getForwardCloudFile() {
        return forwardCloudFile;
    }

    public void setForwardCloudFile(ForwardCloudFile forwardCloudFile) {
        this.forwardCloudFile = forwardCloudFile;
    }

    public CourseInfoBean getCourseInfoBean() {
        return courseInfoBean;
    }

    public void setCourseInfoBean(CourseInfoBean courseInfoBean) {
        this.courseInfoBean = courseInfoBean;
    }

    public AttChatGroup getAttChatGroup() {
        return attChatGroup;
    }

    public void setAttChatGroup(AttChatGroup attChatGroup) {
        this.attChatGroup = attChatGroup;
    }

    public AttStudyRoom getAttStudyRoom() {
        return attStudyRoom;
    }

    public void setAttStudyRoom(AttStudyRoom attStudyRoom) {
        this.attStudyRoom = attStudyRoom;
    }

    public AppDownLoadObj getAppDownLoadObj() {
        return appDownLoadObj;
    }

    public void setAppDownLoadObj(AppDownLoadObj appDownLoadObj) {
        this.appDownLoadObj = appDownLoadObj;
    }

    public AttWebPage getAttWebPage() {
        return attWebPage;
    }

    public void setAttWebPage(AttWebPage attWebPage) {
        this.attWebPage = attWebPage;
    }

    public String getResWebJson() {
        return resWebJson;
    }

    public void setResWebJson(String resWebJson) {
        this.resWebJson = resWebJson;
    }

    public RemindBean getReminder() {
        return reminder;
    }

    public void setReminder(RemindBean reminder) {
        this.reminder = reminder;
    }

    /**
     * Returns 0 because no field is reported as holding a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are passed unchanged to each nested writeParcelable. Null slots are allowed, because
     * writeParcelable and writeString record null and the matching reads return null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sourceType);
        // Must stay paired with readSerializable at the same position in the constructor.
        dest.writeSerializable(user);
        dest.writeParcelable(topic, flags);
        dest.writeParcelable(group, flags);
        dest.writeParcelable(noteInfo, flags);
        dest.writeParcelable(noteBook, flags);
        dest.writeString(subjectJson);
        dest.writeString(courseJson);
        dest.writeParcelable(noticeInfo, flags);
        dest.writeParcelable(chatAttachment, flags);
        dest.writeParcelable(resource, flags);
        dest.writeParcelable(forwardCloudFile, flags);
        dest.writeParcelable(userForwordInfo, flags);
        dest.writeParcelable(courseInfoBean, flags);
        dest.writeParcelable(attChatGroup, flags);
        dest.writeParcelable(attStudyRoom, flags);
        dest.writeParcelable(appDownLoadObj, flags);
        dest.writeParcelable(attWebPage, flags);
        dest.writeString(resWebJson);
        // reminder is last on both sides, so a new field goes after it in both methods, in the
        // same order.
        dest.writeParcelable(reminder, flags);
    }
}
