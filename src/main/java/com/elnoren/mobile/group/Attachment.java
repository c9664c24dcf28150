/*
 * Holds one shared item as an integer type code plus 25 nullable payload objects, and moves it
 * between JSON, Android parcels and display code. The static parsers turn a JSON array or object
 * into instances and fill every payload whose key is present through Gson, without checking it
 * against the type code. getId, getTypeLabel and compareTo then switch on attachmentType to decide
 * which payload matters. getTypeStr labels raw JSON without building an instance. writeToParcel
 * and the Parcel constructor share one fixed field order, so the two must always change together.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.chat.bean.AttMapLocation;
import com.elnoren.mobile.chat.widget.AttCourseCeyan;
import com.elnoren.mobile.clouddisk.AttCloudDiskFile;
import com.elnoren.mobile.group.widget.UserForwordInfo;
import com.elnoren.mobile.note.AttNote;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.bean.AttLinker;
import com.elnoren.mobile.note.bean.AttRemind;
import com.elnoren.mobile.note.bean.AttVideo;
import com.elnoren.mobile.note.bean.AttVoice;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.opencourse.Att_CourseInfo;
import com.elnoren.mobile.resource.AttResource;
import com.elnoren.mobile.resource.AttStudyRoom;
import com.elnoren.mobile.resource.Region;
import com.elnoren.mobile.settings.AppDownLoadObj;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attachment implements Parcelable {
    
    /**
     * Type codes kept in attachmentType and matched against the integer under the JSON key
     * attachmentType, so each value must stay as it appears in that JSON. The codes are not
     * contiguous: 12 to 14 and 32 have no constant, and declaration order means nothing.
     */
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_NOTE = 2;
    public static final int TYPE_SUBJECT = 3;
    public static final int TYPE_NEWSPAPER = 4;
    public static final int TYPE_RSS = 5;
    public static final int TYPE_PERIODICAL = 6;
    public static final int TYPE_GROUP = 7;
    public static final int TYPE_NOTICE = 8;
    /**
     * TYPE_CHAT, TYPE_RSS and TYPE_VIDEO_OLD have no payload field of their own, and getId returns
     * an empty string for them.
     */
    public static final int TYPE_CHAT = 9;
    public static final int TYPE_NOTE_FOLDER = 10;
    public static final int TYPE_RESOURCE_FOLDER = 11;
    public static final int TYPE_REGION = 16;
    public static final int TYPE_COURSE = 17;
    public static final int TYPE_CLOUD_FILE = 18;
    /**
     * Declared out of numeric order. 15 is the chat course code that getId, getTypeLabel,
     * getTypeStr and compareTo all switch on.
     */
    public static final int TYPE_CHAT_COURSE = 15;
    //红包
    public static final int TYPE_RED_PACKET = 19;
    public static final int TYPE_PERSONAL_INFO = 20;
    public static final int TYPE_COURSE_INFO = 21;
    public static final int TYPE_CHAT_GROUP = 23;
    public static final int TYPE_APP_DOWNLOAD = 24;
    public static final int TYPE_WEB = 25;
    public static final int TYPE_VOICE = 26;
    public static final int TYPE_STUDY_ROOM = 22;//书房
    public static final int TYPE_REMIND = 27;//提醒
    public static final int TYPE_VIDEO_OLD = 28;//老视频播放
    public static final int TYPE_VIDEO = 29;//视频播放
    public static final int TYPE_MISSION = 30;// 活动
    public static final int TYPE_LINKER=31; //附件链接转发
    public static final int TYPE_MAP_LOCATION=33; //位置
    public static final int TYPE_COURSE_CEYAN=34;//随堂测验

    /**
     * 按附件类型返回对应对象的标识，对象为空时返回空字符串
     */
    public String getId() {
        // Each branch reads one identifier from the payload that matches the type, so a payload
        // parsed under another key is ignored. Numeric ids become text through string
        // concatenation; for example, a topic id of 42 gives "42".
        if (attachmentType == TYPE_TOPIC) {
            return att_topic != null ? "" + att_topic.getId() : "";
        } else if (attachmentType == TYPE_NOTE) {
            return (att_note != null ? att_note.getCid() : "");
        } else if (attachmentType == TYPE_NOTE_FOLDER) {
            return (att_notebook != null ? att_notebook.getCid() : "");
        } else if (attachmentType == TYPE_NOTICE) {
            return (att_notice != null ? "" + att_notice.getId() : "");
        } else if (attachmentType == TYPE_CHAT_COURSE) {
            return (att_chat_course != null ? "" + att_chat_course.getId() : "");
        } else if (attachmentType == TYPE_CLOUD_FILE) {
            // Cloud files are identified by name rather than by an id. Because of the
            // concatenation, a null name comes back as the text null rather than as an empty
            // string.
            return (att_clouddisk != null ? "" + att_clouddisk.getName() : "");
        } else if (attachmentType == TYPE_GROUP) {
            return (att_group != null ? att_group.getGroupId() : "");
        } else if (attachmentType == TYPE_NEWSPAPER || attachmentType == TYPE_PERIODICAL || attachmentType == TYPE_SUBJECT) {
            return (att_subject != null ? att_subject.getUnifiedCateID() : "");
        } else if (attachmentType == TYPE_PERSONAL_INFO) {
            return (att_user != null ? att_user.getUid() : "");
        } else if (attachmentType == TYPE_COURSE_INFO) {
            return (att_lesson != null ? "" + att_lesson.getId() : "");
        } else if (attachmentType == TYPE_RED_PACKET) {
            // Branches without the "" + prefix return the getter's value directly, so a null id
            // inside a present payload is returned as null. compareTo checks for that case.
            return (att_red_packet != null ? att_red_packet.getId() : "");
        } else if (attachmentType == TYPE_CHAT_GROUP) {
            return (att_chat_group != null ? att_chat_group.getGroupId() : "");
        } else if (attachmentType == TYPE_VOICE) {
            return (att_voice != null ? att_voice.getObjectId() : "");
        } else if (attachmentType == TYPE_REMIND) {
            return (att_remind != null ? "" + att_remind.getRemindId() : "");
        } else if (attachmentType == TYPE_VIDEO) {
            // Video, mission and linker attachments are identified by a URL and a study room by
            // its pUid, not by an object id.
            return (att_video != null ? att_video.getUrl() : "");
        }else if (attachmentType == TYPE_MISSION) {
            return (att_mission != null ? att_mission.getShareUrl() : "");
        }else if (attachmentType == TYPE_STUDY_ROOM) {
            return (att_bookroom != null ? att_bookroom.getpUid() : "");
        }else if (attachmentType == TYPE_LINKER) {
            return (att_linker != null ? att_linker.getUrl() : "");
        }else if (attachmentType == TYPE_MAP_LOCATION) {
            return (att_map_location != null ? att_map_location.getId() : "");
        }else if (attachmentType == TYPE_COURSE_CEYAN) {
            return (att_course_ceyan != null ? att_course_ceyan.getWorkid() : "");
        } else {
            return "";
        }
    }
    
    /**
     * Leaves every payload null and the type at 0, which matches no TYPE constant. The JSON parser
     * then fills it through the setters.
     */
    public Attachment() {
        
    }
    
    /**
     * Parses a JSON array string into attachments and never returns null. If an element is not a
     * JSON object, the exception ends the loop and only the elements before it are kept. For
     * example, an array holding an object, then the number 5, then another object yields one
     * attachment.
     */
    public static ArrayList<Attachment> getAttachmentsFromJson(String attachmentStr) {
        // Start time for the debug timing log written just before returning.
        long start = System.currentTimeMillis();
        ArrayList<Attachment> attachments = new ArrayList<Attachment>();
        try {
            JSONArray array = new JSONArray(attachmentStr);
            for (int i = 0; i < array.length(); i++) {
                Attachment attachment = getAttachmentFromJson(array.getJSONObject(i));
                // Skips null results from the per-object parser.
                if (attachment != null) {
                    attachments.add(attachment);
                }
            }
            
        } catch (JSONException e) {
            // Malformed JSON is only printed, not rethrown, so callers get a shorter or empty list
            // instead of an error.
            e.printStackTrace();
        }
        Log.d("Attachment", "解析全部附件时间：" + (System.currentTimeMillis() - start));
        return attachments;
    }
    
    /**
     * Returns null only when the text is not a valid JSON object. Otherwise the result comes from
     * the JSONObject overload.
     */
    public static Attachment getAttachmentFromJson(String attachmentStr) {
        Attachment attachment = null;
        try {
            attachment = getAttachmentFromJson(new JSONObject(attachmentStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attachment;
    }
    
    /**
     * Builds an attachment from one JSON object. The type is read first, then each known payload
     * key is converted on its own, so an object may carry payloads that do not match its type.
     */
    public static Attachment getAttachmentFromJson(JSONObject attachmentJson) {
        long start = System.currentTimeMillis();
        Attachment attachment = null;
        try {
            attachment = new Attachment();
            // optInt yields 0 when the key is missing or not numeric. Since 0 matches no TYPE
            // constant, such an attachment gets empty ids and the default labels.
            attachment.setAttachmentType(attachmentJson.optInt("attachmentType"));
            // One Gson instance from JsonParser serves all payload conversions in this call.
            Gson gson = JsonParser.getGson();
            
            // optJSONObject returns null when the key is absent or holds something other than an
            // object, such as a string, and the payload then stays null. Each block turns the
            // object back into text and hands it to Gson for the payload class. The JSON keys
            // equal the field names.
            JSONObject att_subject = attachmentJson.optJSONObject("att_subject");
            if (att_subject != null) {
                attachment.setAtt_subject(gson.fromJson(att_subject.toString(), AttSubject.class));
            }
            
            JSONObject att_topic = attachmentJson.optJSONObject("att_topic");
            if (att_topic != null) {
                attachment.setAtt_topic(gson.fromJson(att_topic.toString(), AttTopic.class));
            }
            
            JSONObject att_note = attachmentJson.optJSONObject("att_note");
            if (att_note != null) {
                attachment.setAtt_note(gson.fromJson(att_note.toString(), AttNote.class));
            }
            
            JSONObject att_chat_course = attachmentJson.optJSONObject("att_chat_course");
            if (att_chat_course != null) {
                attachment.setAtt_chat_course(gson.fromJson(att_chat_course.toString(), AttChatCourse.class));
            }
            
            JSONObject att_notice = attachmentJson.optJSONObject("att_notice");
            if (att_notice != null) {
                attachment.setAtt_notice(gson.fromJson(att_notice.toString(), NoticeInfo.class));
            }
            
            JSONObject att_notebook = attachmentJson.optJSONObject("att_notebook");
            if (att_notebook != null) {
                attachment.setAtt_notebook(gson.fromJson(att_notebook.toString(), NoteBook.class));
            }
            
            JSONObject att_resource = attachmentJson.optJSONObject("att_resource");
            if (att_resource != null) {
                attachment.setAtt_resource(gson.fromJson(att_resource.toString(), AttResource.class));
            }
            
            JSONObject att_region = attachmentJson.optJSONObject("att_region");
            if (att_region != null) {
                attachment.setAtt_region(gson.fromJson(att_region.toString(), Region.class));
            }
            
            JSONObject att_course = attachmentJson.optJSONObject("att_course");
            if (att_course != null) {
                attachment.setAtt_course(gson.fromJson(att_course.toString(), AttCourse.class));
            }
            
            JSONObject att_clouddisk = attachmentJson.optJSONObject("att_clouddisk");
            if (att_clouddisk != null) {
                attachment.setAtt_clouddisk(gson.fromJson(att_clouddisk.toString(), AttCloudDiskFile.class));
            }
            
            JSONObject att_group = attachmentJson.optJSONObject("att_group");
            if (att_group != null) {
                attachment.setAtt_group(gson.fromJson(att_group.toString(), AttGroupInfo.class));
            }
            
            JSONObject att_red_packet = attachmentJson.optJSONObject("att_red_packet");
            if (att_red_packet != null) {
                attachment.setAtt_red_packet(gson.fromJson(att_red_packet.toString(), AttRedPacket.class));
            }
            
            JSONObject att_user = attachmentJson.optJSONObject("att_user");
            if (att_user != null) {
                attachment.setAtt_user(gson.fromJson(att_user.toString(), UserForwordInfo.class));
            }
            
            JSONObject att_lesson = attachmentJson.optJSONObject("att_lesson");
            if (att_lesson != null) {
                attachment.setAtt_lesson(gson.fromJson(att_lesson.toString(), Att_CourseInfo.class));
            }
            
            // The key is att_chat_group even though the local variable names the words the other
            // way round.
            JSONObject att_group_chat = attachmentJson.optJSONObject("att_chat_group");
            if (att_group_chat != null) {
                attachment.setAtt_chat_group(gson.fromJson(att_group_chat.toString(), AttChatGroup.class));
            }
            
            // The att_bookroom key holds the study room payload that getId and compareTo use for
            // TYPE_STUDY_ROOM.
            JSONObject att_book_room = attachmentJson.optJSONObject("att_bookroom");
            if (att_book_room != null) {
                attachment.setAtt_bookroom(gson.fromJson(att_book_room.toString(), AttStudyRoom.class));
            }
            
            JSONObject att_app_download = attachmentJson.optJSONObject("att_appdownload");
            if (att_app_download != null) {
                attachment.setAtt_appdownload(gson.fromJson(att_app_download.toString(), AppDownLoadObj.class));
            }
            
            JSONObject att_web = attachmentJson.optJSONObject("att_web");
            if (att_web != null) {
                attachment.setAtt_web(gson.fromJson(att_web.toString(), AttWebPage.class));
            }
            
            JSONObject att_voice = attachmentJson.optJSONObject("att_voice");
            if (att_voice != null) {
                attachment.setAtt_voice(gson.fromJson(att_voice.toString(), AttVoice.class));
            }
            JSONObject att_remind = attachmentJson.optJSONObject("att_remind");
            if (att_remind != null) {
                attachment.setAtt_remind(gson.fromJson(att_remind.toString(), AttRemind.class));
            }
            
            JSONObject att_video = attachmentJson.optJSONObject("att_video");
            if (att_video != null) {
                attachment.setAtt_video(gson.fromJson(att_video.toString(), AttVideo.class));
            }
            
            JSONObject att_mission = attachmentJson.optJSONObject("att_mission");
            if (att_mission != null) {
                attachment.setAtt_mission(gson.fromJson(att_mission.toString(), AttMission.class));
            }
            
            JSONObject att_linker = attachmentJson.optJSONObject("att_linker");
            if (att_linker != null) {
                attachment.setAtt_linker(gson.fromJson(att_linker.toString(), AttLinker.class));
            }
            
            JSONObject att_map_location = attachmentJson.optJSONObject("att_map_location");
            if (att_map_location != null) {
                attachment.setAtt_map_location(gson.fromJson(att_map_location.toString(), AttMapLocation.class));
            }
            // Adding a payload type means adding its key here, plus a field, accessors, and
            // matching entries at the same position in writeToParcel and the Parcel constructor.
            JSONObject att_course_ceyan = attachmentJson.optJSONObject("att_course_ceyan");
            if (att_course_ceyan != null) {
                attachment.setAtt_course_ceyan(gson.fromJson(att_course_ceyan.toString(), AttCourseCeyan.class));
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs this object's parse time in milliseconds at debug level.
        Log.d("Attachment", "解析时间：" + (System.currentTimeMillis() - start));
        return attachment;
    }
    
    public AttCourseCeyan getAtt_course_ceyan() {
        return att_course_ceyan;
    }

    public void setAtt_course_ceyan(AttCourseCeyan att_course_ceyan) {
        this.att_course_ceyan = att_course_ceyan;
    }
    public AttLinker getAtt_linker() {
        return att_linker;
    }

    public void setAtt_linker(AttLinker att_linker) {
        this.att_linker = att_linker;
    }

    public AttMission getAtt_mission() {
        return att_mission;
    }

    public void setAtt_mission(AttMission att_mission) {
        this.att_mission = att_mission;
    }

    /**
     * Returns the raw code, which can be 0 or any integer the JSON held, including values with no
     * constant.
     */
    public int getAttachmentType() {
        return attachmentType;
    }

    /**
     * Changing the type neither clears nor converts any payload. getId and compareTo simply read
     * whichever payload the new code selects.
     */
    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public AttSubject getAtt_subject() {
        return att_subject;
    }

    public void setAtt_subject(AttSubject att_subject) {
        this.att_subject = att_subject;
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

    public AttChatCourse getAtt_chat_course() {
        return att_chat_course;
    }

    public void setAtt_chat_course(AttChatCourse att_chat_course) {
        this.att_chat_course = att_chat_course;
    }

    public AttChatGroup getAtt_chat_group() {
        return att_chat_group;
    }

    public void setAtt_chat_group(AttChatGroup att_chat_group) {
        this.att_chat_group = att_chat_group;
    }

    public NoteBook getAtt_notebook() {
        return att_notebook;
    }

    public void setAtt_notebook(NoteBook att_notebook) {
        this.att_notebook = att_notebook;
    }

    public NoticeInfo getAtt_notice() {
        return att_notice;
    }

    public void setAtt_notice(NoticeInfo att_notice) {
        this.att_notice = att_notice;
    }

    public AttResource getAtt_resource() {
        return att_resource;
    }

    public void setAtt_resource(AttResource att_resource) {
        this.att_resource = att_resource;
    }

    public Region getAtt_region() {
        return att_region;
    }

    public void setAtt_region(Region att_region) {
        this.att_region = att_region;
    }

    public AttCourse getAtt_course() {
        return att_course;
    }

    public void setAtt_course(AttCourse att_course) {
        this.att_course = att_course;
    }

    public AttCloudDiskFile getAtt_clouddisk() {
        return att_clouddisk;
    }

    public void setAtt_clouddisk(AttCloudDiskFile att_clouddisk) {
        this.att_clouddisk = att_clouddisk;
    }
    
    public AttGroupInfo getAtt_group() {
        return att_group;
    }
    
    public void setAtt_group(AttGroupInfo att_group) {
        this.att_group = att_group;
    }

    public AttRedPacket getAtt_red_packet() {
        return att_red_packet;
    }

    public void setAtt_red_packet(AttRedPacket att_red_packet) {
        this.att_red_packet = att_red_packet;
    }

    public UserForwordInfo getAtt_user() {
        return att_user;
    }
    
    public void setAtt_user(UserForwordInfo att_user) {
        this.att_user = att_user;
    }
    
    public Att_CourseInfo getAtt_lesson() {
        return att_lesson;
    }
    
    public void setAtt_lesson(Att_CourseInfo att_lesson) {
        this.att_lesson = att_lesson;
    }

    public AttStudyRoom getAtt_bookroom() {
        return att_bookroom;
    }

    public void setAtt_bookroom(AttStudyRoom att_bookroom) {
        this.att_bookroom = att_bookroom;
    }

    public AppDownLoadObj getAtt_appdownload() {
        return att_appdownload;
    }

    public AttVoice getAtt_voice() {
        return att_voice;
    }

    public void setAtt_voice(AttVoice att_voice) {
        this.att_voice = att_voice;
    }

    public AttRemind getAtt_remind() {
        return att_remind;
    }

    public void setAtt_remind(AttRemind att_remind) {
        this.att_remind = att_remind;
    }

    public AttVideo getAtt_video() {
        return att_video;
    }

    public void setAtt_video(AttVideo att_video) {
        this.att_video = att_video;
    }

    public void setAtt_appdownload(AppDownLoadObj att_appdownload) {
        this.att_appdownload = att_appdownload;
    }

    public AttWebPage getAtt_web() {
        return att_web;
    }

    public void setAtt_web(AttWebPage att_web) {
        this.att_web = att_web;
    }

    public AttMapLocation getAtt_map_location() {
        return att_map_location;
    }

    public void setAtt_map_location(AttMapLocation att_map_location) {
        this.att_map_location = att_map_location;
    }
    
    /**
     * Returns an empty string when the requested type differs from this attachment's type, so a
     * caller can ask for a note id without checking the type first. When the type matches, the
     * result is the same as getId().
     */
    public String getId(int type) {
        if (type != attachmentType) {
            return "";
        }
        return getId();
    }
    
    /**
     * Selects which payload getId, getTypeLabel and compareTo consult. Nothing ties it to which
     * payloads are non-null.
     */
    private int attachmentType;
    
    /**
     * One payload per attachment kind, each null unless its JSON key or parcel entry supplied it.
     * The order of these fields matches the parcel order.
     */
    private AttSubject att_subject;
    private AttTopic att_topic;
    private AttNote att_note;
    private AttChatCourse att_chat_course;
    private NoticeInfo att_notice;
    private NoteBook att_notebook;
    private AttResource att_resource;
    private Region att_region;
    private AttCourse att_course;
    private AttCloudDiskFile att_clouddisk;
    private AttGroupInfo att_group;
    private AttRedPacket att_red_packet;
    private UserForwordInfo att_user;
    private Att_CourseInfo att_lesson;
    private AttChatGroup att_chat_group;
    private AttStudyRoom att_bookroom;
    private AppDownLoadObj att_appdownload;
    private AttWebPage att_web;
    private AttVoice att_voice;
    private AttRemind att_remind;
    private AttVideo att_video;
    private AttMission att_mission;
    private AttLinker att_linker;
    private AttMapLocation att_map_location;
    private AttCourseCeyan att_course_ceyan;
    
    /**
     * Builds a display label from the type code, starting from a default label. Codes without a
     * case keep that default: TYPE_CHAT, TYPE_RESOURCE_FOLDER, TYPE_REGION, TYPE_APP_DOWNLOAD,
     * TYPE_WEB, TYPE_VIDEO_OLD and TYPE_LINKER.
     */
    public String getTypeLabel() {
        String typeLabel = "附件";
        switch (attachmentType) {
            case TYPE_TOPIC:
                typeLabel = "话题";
                break;
            case TYPE_NOTE:
                typeLabel = "笔记";
                break;
            case TYPE_NOTE_FOLDER:
                typeLabel = "笔记文件夹";
                break;
            case TYPE_COURSE:
                typeLabel = "课程";
                break;
            case TYPE_CHAT_COURSE:
                // A chat course uses its own title as the label. It falls back to the default when
                // the payload is null or the title is blank.
                if (att_chat_course != null) {
                    typeLabel = att_chat_course.getTitle();
                    if (StringUtils3.isBlank(typeLabel)) {
                        typeLabel = "附件";
                    }
                } else {
                    typeLabel = "附件";
                }
                break;
            case TYPE_REMIND:
                typeLabel = "提醒";
                break;
            case TYPE_VOICE:
                typeLabel = "录音";
                break;
            case TYPE_COURSE_INFO:
                typeLabel = "课程信息";
                break;
            case TYPE_CLOUD_FILE:
                typeLabel = "文件";
                break;
            case TYPE_PERSONAL_INFO:
                typeLabel = "个人信息";
                break;
            case TYPE_GROUP:
                typeLabel = "小组";
                break;
            case TYPE_CHAT_GROUP:
                typeLabel = "群聊";
                break;
            case TYPE_NOTICE:
                // A notice tag of topicDiscuss or homework picks a specific label and leaves the
                // switch at once. Any other tag, or a null payload, reaches the generic notice
                // label below.
                if (att_notice != null) {
                    String tag = att_notice.getTag();
                    if ("topicDiscuss".equals(tag)) {
                        typeLabel = "写话题";
                        break;
                    } else if ("homework".equals(tag)) {
                        typeLabel = "作业";
                        break;
                    }
                }
                typeLabel = "通知";
                break;
            case TYPE_SUBJECT:
                typeLabel = "专题";
                break;
            case TYPE_NEWSPAPER:
                typeLabel = "报纸";
                break;
            case TYPE_RSS:
                typeLabel = "网络阅读";
                break;
            case TYPE_PERIODICAL:
                typeLabel = "期刊";
                break;
            case TYPE_RED_PACKET:
                typeLabel = "红包";
                break;
            case TYPE_VIDEO:
                typeLabel = "视频";
                break;
            case TYPE_MISSION:
                typeLabel = "活动";
                break;
            case TYPE_STUDY_ROOM:
                typeLabel = "书房";
                break;
            case TYPE_MAP_LOCATION:
                typeLabel = "位置";
                break;
            case TYPE_COURSE_CEYAN:
                typeLabel = "测验";
                break;
            default:
                break;
        }
        return typeLabel;
    }
    
    /**
     * Labels raw JSON text. Text that is not a JSON object gets the same fallback label as an
     * unknown type.
     */
    public static String getTypeStr(String attachmentStr) {
        try {
            return getTypeStr(new JSONObject(attachmentStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "转发";
    }
    
    /**
     * Labels an attachment straight from its JSON without building payloads, reading only the type
     * code and, for chat courses and notices, a few nested fields. Its labels differ in places
     * from getTypeLabel, for example for personal info and voice. TYPE_MISSION, TYPE_LINKER and
     * TYPE_VIDEO_OLD fall to the default.
     */
    public static String getTypeStr(JSONObject attachmentJson) {
        try {
            switch (attachmentJson.optInt("attachmentType")) {
                case TYPE_TOPIC: {
                    return "话题";
                }
                case TYPE_CHAT: {
                    return "聊天页";
                }
                case TYPE_NOTE: {
                    return "笔记";
                }
                case TYPE_RESOURCE_FOLDER: {
                    return "书房文件夹";
                }
                case TYPE_NOTE_FOLDER: {
                    return "笔记文件夹";
                }
                case TYPE_COURSE: {
                    return "课程";
                }
                case TYPE_CHAT_COURSE: {
                    // Order of precedence: a nested type of 4 wins, then a non-blank atypeName,
                    // then a non-blank title, then the generic course label. optString gives an
                    // empty string for missing keys, which the blank checks treat as absent. For
                    // example, type 1 with an empty atypeName and the title Unit 3 yields Unit 3.
                    JSONObject obj = attachmentJson.optJSONObject("att_chat_course");
                    if (obj != null) {
                        if (obj.optInt("type") == 4) {
                            return "直播";
                        }
                        String atypeName = obj.optString("atypeName");
                        if (!StringUtils3.isBlank(atypeName)) {
                            return atypeName;
                        }
                        String title = obj.optString("title");
                        if (!StringUtils3.isBlank(title)) {
                            return title;
                        }
                    }
                    return "课程";
                }
                case TYPE_CLOUD_FILE: {
                    return "文件";
                }
                case TYPE_GROUP: {
                    return "小组";
                }
                case TYPE_NOTICE: {
                    // Applies the same tag rule as getTypeLabel, read from the nested att_notice
                    // object.
                    JSONObject obj = attachmentJson.optJSONObject("att_notice");
                    if (obj != null) {
                        String tag = obj.optString("tag");
                        if ("topicDiscuss".equals(tag)) {
                            return "写话题";
                        } else if ("homework".equals(tag)) {
                            return "作业";
                        }
                    }
                    return "通知";
                }
                case TYPE_VIDEO:
                    return "视频";
                case TYPE_WEB: {
                    return "网页";
                }
                case TYPE_COURSE_INFO: {
                    return "课程信息";
                }
                case TYPE_PERSONAL_INFO: {
                    return "个人名片";
                }
                case TYPE_REGION: {
                    return "域";
                }
                case TYPE_SUBJECT:
                    return "专题";
                case TYPE_NEWSPAPER:
                    return "报纸";
                case TYPE_RSS:
                    return "网络阅读";
                // TYPE_PERIODICAL returns the same text as the fallback at the end of the method.
                case TYPE_PERIODICAL:
                    return "转发";
                case TYPE_RED_PACKET:
                    return "超星红包";
                case TYPE_CHAT_GROUP:
                    return "群聊";
                case TYPE_STUDY_ROOM:
                    return "书房";
                case TYPE_APP_DOWNLOAD:
                    return "软件下载";
                case TYPE_VOICE:
                    return "音频";
                case TYPE_REMIND:
                    return "提醒";
                case TYPE_MAP_LOCATION:
                    return "位置";
                case TYPE_COURSE_CEYAN:
                    return "测验";
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "转发";
    }
    
    /**
     * Reports whether two attachments point at the same item; it does not order them. Different
     * type codes always give false, and for equal codes the type picks a key for each kind. The
     * argument must be non-null. The helpers dereference payloads without null checks, so both
     * attachments are expected to carry the payload for their type.
     */
    public boolean compareTo(Attachment o) {
        if (getAttachmentType() == o.getAttachmentType()) {
            switch (attachmentType) {
                case TYPE_NOTE_FOLDER:
                    return this.compareNoteBook(o);
                // Resource folders compare by resource content, a value getId never reads.
                case TYPE_RESOURCE_FOLDER:
                    return this.compareResource(o);
                // TYPE_NOTICE shares the default branch, which compares getId values with
                // TextUtils.equals. A null id on this side gives false. For types getId has no
                // branch for, such as TYPE_WEB, both ids are empty, so any two such attachments
                // match.
                case TYPE_NOTICE:
                default: {
                    String i = getId();
                    return i == null ? false : TextUtils.equals(i, o.getId());
                }
                // Case labels placed after default still match by value, because the position of
                // default does not affect dispatch.
                case TYPE_SUBJECT:
                    return this.compareSubject(o);
                case TYPE_NEWSPAPER:
                    return this.compareSubject(o);
                case TYPE_PERIODICAL:
                    return this.compareSubject(o);
                case TYPE_NOTE:
                    return this.compareNote(o);
                case TYPE_COURSE_INFO:
                    return this.compareCourseInfo(o);
                case TYPE_PERSONAL_INFO:
                    return this.compareUserInfo(o);
                case TYPE_CLOUD_FILE:
                    return this.compareCloudFile(o);
                case TYPE_GROUP:
                    return this.compareGroup(o);
                case TYPE_CHAT_GROUP:
                    return this.compareChatGroup(o);
                case TYPE_CHAT_COURSE:
                    return this.compareChatCourse(o);
                case TYPE_STUDY_ROOM:
                    return this.compareStudyRoom(o);
                case TYPE_VOICE:
                    return this.compareVoice(o);
                case TYPE_REMIND:
                    return this.compareRemind(o);
                case TYPE_VIDEO:
                    return this.compareVideo(o);
                case TYPE_MISSION:
                    return this.compareMission(o);
                case TYPE_LINKER:
                    return this.compareLinker(o);
                case TYPE_COURSE_CEYAN:
                    return this.compareCourseCeyan(o);
            }
        }
        return false;
    }

    /**
     * Matches quizzes by work id. The work id on this side must be non-null because equals is
     * called on it.
     */
    private boolean compareCourseCeyan(Attachment o) {
        if (getAtt_course_ceyan().getWorkid().equals(o.getAtt_course_ceyan().getWorkid())) {
            return true;
        }
        return false;
    }

    /**
     * TextUtils.equals treats two null URLs as equal, so two linkers without URLs match.
     */
    private boolean compareLinker(Attachment o) {
        if (TextUtils.equals(getAtt_linker().getUrl(),o.getAtt_linker().getUrl())) {
            return true;
        }
        return false;
    }

    /**
     * Reminders match by creation time, not by the remind id that getId returns.
     */
    private boolean compareRemind(Attachment o) {
        if (getAtt_remind().getCreatTime()==o.getAtt_remind().getCreatTime()) {
            return true;
        }
        return false;
    }
    
    /**
     * Matches by share URL, the same value getId reports for missions.
     */
    private boolean compareMission(Attachment o) {
        if (TextUtils.equals(getAtt_mission().getShareUrl(), o.getAtt_mission().getShareUrl())) {
            return true;
        }
        return false;
    }

    /**
     * An empty name on this side never matches, so two nameless files count as different. The
     * other side's name is read only when this one is non-empty.
     */
    private boolean compareCloudFile(Attachment o) {
        return !StringUtils3.isEmpty(getAtt_clouddisk().getName())
                && StringUtils3.isEqual(getAtt_clouddisk().getName(), o.getAtt_clouddisk().getName());
    }
    
    /**
     * && binds tighter than ||, so this matches when a non-empty pUid here equals the other pUid,
     * or otherwise when a non-empty uid here equals the other uid. For example, an empty pUid here
     * and uid 7 on both sides gives true.
     */
    private boolean compareStudyRoom(Attachment o) {
        return !StringUtils3.isEmpty(getAtt_bookroom().getpUid())
                && StringUtils3.isEqual(getAtt_bookroom().getpUid(), o.getAtt_bookroom().getpUid())
                || !StringUtils3.isEmpty(getAtt_bookroom().getUid())
                && StringUtils3.isEqual(getAtt_bookroom().getUid(), o.getAtt_bookroom().getUid());
    }
    
    /**
     * Ids are turned into text before comparing, so numeric ids compare by value; for example, 15
     * and 15 give true.
     */
    private boolean compareCourseInfo(Attachment o) {
        return StringUtils3.isEqual("" + getAtt_lesson().getId(), "" + o.getAtt_lesson().getId());
    }
    
    /**
     * Public, unlike the other helpers, so callers outside compareTo must make sure both
     * attachments carry a user payload.
     */
    public boolean compareUserInfo(Attachment o) {
        return StringUtils3.isEqual(getAtt_user().getUid(), o.getAtt_user().getUid());
    }
    
    /**
     * Uses the same chat course id that getId reports for TYPE_CHAT_COURSE.
     */
    private boolean compareChatCourse(Attachment o) {
        return StringUtils3.isEqual(getAtt_chat_course().getId(), o.getAtt_chat_course().getId());
    }
    
    private boolean compareResource(Attachment o) {
        return StringUtils3.isEqual(getAtt_resource().getContent(), o.getAtt_resource().getContent());
    }
    
    /**
     * The link compared depends on the other attachment's category: 0 compares subject links and
     * any other value compares chapter links. This attachment's own category is never read. For
     * example, an argument with category 2 and equal chapter links matches even if the subject
     * links differ.
     */
    private boolean compareSubject(Attachment o) {
        boolean result = true;
        if (o.getAtt_subject().getCategory() == 0) {
            if (!StringUtils3.isEqual(att_subject.getSubjectLink(), o.getAtt_subject().getSubjectLink())) {
                result = false;
            }
        } else {
            if (!StringUtils3.isEqual(att_subject.getChapterLink(), o.getAtt_subject().getChapterLink())) {
                result = false;
            }
        }
        return result;
    }
    
    /**
     * Reads the field directly, so att_note must be non-null. The key is the same cid that getId
     * returns.
     */
    private boolean compareNote(Attachment o) {
        return StringUtils3.isEqual(att_note.getCid(), o.getAtt_note().getCid());
    }
    
    private boolean compareNoteBook(Attachment o) {
        return StringUtils3.isEqual(att_notebook.getCid(), o.getAtt_notebook().getCid());
    }
    
    /**
     * Uses the same group id that getId returns for TYPE_GROUP, read from the field directly.
     */
    private boolean compareGroup(Attachment o) {
        return StringUtils3.isEqual(att_group.getGroupId(), o.getAtt_group().getGroupId());
    }
    
    private boolean compareChatGroup(Attachment o) {
        return StringUtils3.isEqual(getAtt_chat_group().getGroupId(), o.getAtt_chat_group().getGroupId());
    }
    
    /**
     * Voice matching uses getObjectId2, while getId reports getObjectId.
     */
    private boolean compareVoice(Attachment o) {
        return StringUtils3.isEqual(getAtt_voice().getObjectId2(), o.getAtt_voice().getObjectId2());
    }
    
    /**
     * Uses objectId2 when this side has a non-empty one and otherwise objectId. For example, an
     * empty objectId2 here with equal objectId values gives true even if the other side has an
     * objectId2.
     */
    private boolean compareVideo(Attachment o) {
        if (!TextUtils.isEmpty(getAtt_video().getObjectId2())) {
            return StringUtils3.isEqual(getAtt_video().getObjectId2(), o.getAtt_video().getObjectId2());
        } else {
            return StringUtils3.isEqual(getAtt_video().getObjectId(), o.getAtt_video().getObjectId());
        }
    }
    
    /**
     * No special objects such as file descriptors are written, so the contents bitmask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type goes first, then the payloads in field order. writeParcelable accepts null and
        // records it, so empty payloads come back as null. Each payload class must itself be
        // Parcelable.
        dest.writeInt(this.attachmentType);
        dest.writeParcelable(this.att_subject, flags);
        dest.writeParcelable(this.att_topic, flags);
        dest.writeParcelable(this.att_note, flags);
        dest.writeParcelable(this.att_chat_course, flags);
        dest.writeParcelable(this.att_notice, flags);
        dest.writeParcelable(this.att_notebook, flags);
        dest.writeParcelable(this.att_resource, flags);
        dest.writeParcelable(this.att_region, flags);
        dest.writeParcelable(this.att_course, flags);
        dest.writeParcelable(this.att_clouddisk, flags);
        dest.writeParcelable(this.att_group, flags);
        dest.writeParcelable(this.att_red_packet, flags);
        dest.writeParcelable(this.att_user, flags);
        dest.writeParcelable(this.att_lesson, flags);
        dest.writeParcelable(this.att_chat_group, flags);
        dest.writeParcelable(this.att_bookroom, flags);
        dest.writeParcelable(this.att_appdownload, flags);
        dest.writeParcelable(this.att_web, flags);
        dest.writeParcelable(this.att_voice, flags);
        dest.writeParcelable(this.att_remind, flags);
        dest.writeParcelable(this.att_video, flags);
        dest.writeParcelable(this.att_mission, flags);
        dest.writeParcelable(this.att_linker, flags);
        dest.writeParcelable(this.att_map_location, flags);
        dest.writeParcelable(this.att_course_ceyan, flags);
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every later
     * read. Each payload is read with its own class's loader so that its Parcelable creator can be
     * found.
     */
    protected Attachment(Parcel in) {
        this.attachmentType = in.readInt();
        this.att_subject = in.readParcelable(AttSubject.class.getClassLoader());
        this.att_topic = in.readParcelable(AttTopic.class.getClassLoader());
        this.att_note = in.readParcelable(AttNote.class.getClassLoader());
        this.att_chat_course = in.readParcelable(AttChatCourse.class.getClassLoader());
        this.att_notice = in.readParcelable(NoticeInfo.class.getClassLoader());
        this.att_notebook = in.readParcelable(NoteBook.class.getClassLoader());
        this.att_resource = in.readParcelable(AttResource.class.getClassLoader());
        this.att_region = in.readParcelable(Region.class.getClassLoader());
        this.att_course = in.readParcelable(AttCourse.class.getClassLoader());
        this.att_clouddisk = in.readParcelable(AttCloudDiskFile.class.getClassLoader());
        this.att_group = in.readParcelable(AttGroupInfo.class.getClassLoader());
        this.att_red_packet = in.readParcelable(AttRedPacket.class.getClassLoader());
        this.att_user = in.readParcelable(UserForwordInfo.class.getClassLoader());
        this.att_lesson = in.readParcelable(Att_CourseInfo.class.getClassLoader());
        this.att_chat_group = in.readParcelable(AttChatGroup.class.getClassLoader());
        this.att_bookroom = in.readParcelable(AttStudyRoom.class.getClassLoader());
        this.att_appdownload = in.readParcelable(AppDownLoadObj.class.getClassLoader());
        this.att_web = in.readParcelable(AttWebPage.class.getClassLoader());
        this.att_voice = in.readParcelable(AttVoice.class.getClassLoader());
        this.att_remind = in.readParcelable(AttRemind.class.getClassLoader());
        this.att_video = in.readParcelable(AttVideo.class.getClassLoader());
        this.att_mission = in.readParcelable(AttMission.class.getClassLoader());
        this.att_linker=in.readParcelable(AttLinker.class.getClassLoader());
        this.att_map_location=in.readParcelable(AttMapLocation.class.getClassLoader());
        this.att_course_ceyan=in.readParcelable(AttCourseCeyan.class.getClassLoader());
    }
    
    /**
     * Android reads this public static field to recreate attachments from a parcel.
     */
    public static final Creator<Attachment> CREATOR = new AttachmentCreator();
}
