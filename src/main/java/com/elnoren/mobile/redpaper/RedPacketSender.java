/*
 * Static entry points that start red packet attachment updates on new background threads and
 * return at once. Each method starts a task only when its inputs are non-null and the attachment
 * list is non-empty; otherwise the call does nothing.
 */
package com.elnoren.mobile.redpaper;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.note.Note;

import java.util.List;

public class RedPacketSender {

    public static void sendToGroups(List<Group> groups, Topic topic, List<Attachment> attachments) {
        // Starts one thread per group. A null entry is skipped by the check in
        // sendGroupAttachments.
        for (Group group : groups) {
            sendGroupAttachments(group, topic, attachments);
        }
    }

    public static void sendGroupAttachments(Group group, Topic topic, List<Attachment> attachments) {
        if (group != null && topic != null && attachments != null && !attachments.isEmpty()) {
            new Thread(new RedPacketAttachTask(group, topic, attachments)).start();
        }
    }

    public static void sendReplyAttachments(Group group, Topic topic, TopicReply reply, List<Attachment> attachments) {
        if (group != null && topic != null && attachments != null && !attachments.isEmpty() && reply != null) {
            new Thread(new TopicReplyRedPaperTask(group, topic, reply, attachments)).start();
        }
    }

    public static void sendNoteAttachments(Note note, List<Attachment> attachments) {
        if (note != null && attachments != null && !attachments.isEmpty()) {
            new Thread(new NoteRedPaperTask(note, attachments)).start();
        }
    }
}
