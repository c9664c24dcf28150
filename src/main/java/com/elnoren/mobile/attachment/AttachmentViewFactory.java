/*
 * Turns an attachment's numeric type code into a new instance of the matching AttachmentView
 * subclass, and returns an UnsupportedAttachmentView for codes it does not list. Two codes look
 * one level deeper: mission and chat-course attachments choose a live view from a nested type. The
 * red-packet code depends on a ProxyConfig switch. The attachment is only inspected here and is
 * not handed to the new view.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;

import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.widget.ChatCourseAttachmentView;
import com.elnoren.mobile.chat.widget.ChatGroupAttachment;
import com.elnoren.mobile.chat.widget.LinkerAttachment;
import com.elnoren.mobile.chat.widget.LiveAttachmentView;
import com.elnoren.mobile.chat.widget.MapLocationAttachmentView;
import com.elnoren.mobile.chat.widget.RedPacketAttachmentView;
import com.elnoren.mobile.group.AttMission;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.widget.VideoAttachmentView;
import com.elnoren.mobile.note.widget.VoiceAttachmentView;
import com.gartetor.ProxyConfig;

public class AttachmentViewFactory {

    /**
     * A null attachment throws a NullPointerException at the first call, and every branch assigns
     * attachmentView, so the result is never null.
     */
    public static AttachmentView createView(Context context, Attachment attachment) {
        AttachmentView attachmentView;
        int type = attachment.getAttachmentType();
        // Each code is tested in exactly one branch, so reordering the branches does not change
        // which view a code gets.
        if (type == 3 || type == 4
                || type == 5 || type == 6) {
            attachmentView = new SubjectAttachmentView(context);
        } else if (type == 18) {
            attachmentView = new CloudFileView(context);
        } else if (type == 7) {
            attachmentView = new GroupAttachmentView(context);
        } else if (type == 22) {
            attachmentView = new StudyRoomAttachmentView(context);
        } else if (type == 17) {
            attachmentView = new CourseView(context);
        } else if (type == 21) {
            attachmentView = new CourseInfoView(context);
        } else if (type == 24) {
            attachmentView = new AppDownloadView(context);
        } else if (type == 20) {
            attachmentView = new UserAttachmentView(context);
        } else if (type == 1) {
            attachmentView = new TopicAttachmentView2(context);
        } else if (type == 2) {
            attachmentView = new NoteAttachmentView(context);
        } else if (type == 10 ||
                type == 11) {
            attachmentView = new FolderAttachmentView(context);
        } else if (type == 30) {
            // For code 30 the mission's own atype decides. Atype 17 gives the live view and 37
            // gives the chat-group view. Any other atype, or a missing mission, gives
            // MissionAttachmentView. For example, a type-30 attachment whose mission has atype 37
            // renders like a type-23 attachment.
            AttMission attMission = attachment.getAtt_mission();
            if (attMission != null && attMission.getAtype() == 17) {
                attachmentView = new LiveAttachmentView(context);
            } else if (attMission != null && attMission.getAtype() == 37) {
                attachmentView = new ChatGroupAttachment(context);
            } else {
                attachmentView = new MissionAttachmentView(context);
            }
        } else if (type == 23) {
            attachmentView = new ChatGroupAttachment(context);
        } else if (type == 33) {
            attachmentView = new MapLocationAttachmentView(context);
        } else if (type == 15) {
            // A chat course of type 4 reuses the live view that missions with atype 17 use. A null
            // course falls back to ChatCourseAttachmentView.
            AttChatCourse attChatCourse = attachment.getAtt_chat_course();
            if (attChatCourse != null && attChatCourse.getType() == 4) {
                attachmentView = new LiveAttachmentView(context);
            } else {
                attachmentView = new ChatCourseAttachmentView(context);
            }
        } else if (type == 19) {
            // With red packets switched off, the result is still an unsupported view, but one that
            // carries a "this version does not support this type" message, unlike the silent
            // default at the end.
            if (ProxyConfig.supportRedPacket) {
                attachmentView = new RedPacketAttachmentView(context);
            } else {
                UnsupportedAttachmentView unsupportedAttachmentView = new UnsupportedAttachmentView(context);
                unsupportedAttachmentView.setMessage("当前版本不支持该类型");
                attachmentView = unsupportedAttachmentView;
            }
        } else if (type == 8) {
            attachmentView = new TopicAttachmentView(context);
        } else if (type == 31) {
            attachmentView = new LinkerAttachment(context);
        } else if (type == 26) {
            attachmentView = new VoiceAttachmentView(context);
        } else if (type == 29 || type == 28) {
            // Codes 28 and 29 share one video view.
            attachmentView = new VideoAttachmentView(context);
        } else if (type == 27) {
            attachmentView = new RemindAttachmentView(context);
        } else if (type == 25) {
            attachmentView = new WebPageAttachmentView(context);
        } else if (type == 34) {
            attachmentView = new ExamView(context);
        } else {
            // Any code not listed above lands here, including 0 and negative values.
            attachmentView = new UnsupportedAttachmentView(context);
        }
        return attachmentView;
    }
}
