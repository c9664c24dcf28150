/*
 * Keeps a list of target conversations and sends messages, attachments or both to every target.
 * The set methods replace the list with one conversation, while addConversation and
 * addConversations append to it, so sending to several targets means building the list with the
 * add calls. The bulk send methods copy the list and start a send task on a shared static
 * executor. The task calls back into sendAttachment or sendMessage for each conversation and
 * passes a single result code to the TaskCallback.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.ChatMessageBody;
import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.group.Attachment;
import com.gartetor.task.TaskCallback;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 管理会话,并向会话发送消息
 */
public class ConversationManager extends ContextHolder {

    /**
     * These are the result codes the send tasks hand to the TaskCallback. RESULT_NOT_ALLOWED and
     * RESULT_CLOSED come back only when exactly one conversation is targeted. With several
     * targets, blocked conversations are skipped instead.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    public static final int RESULT_NOT_ALLOWED = 6;
    public static final int RESULT_CLOSED = 7;

    /**
     * This executor is static and shared by every ConversationManager, so all bulk send tasks from
     * all instances are queued on it.
     */
    private static Executor executor = ThreadPools.SINGLE_THREAD_EXECUTOR;

    private ChatMessageSender messageSender;
    private ChatConversationManager conversationHelper;

    /**
     * Holds the targets for the bulk sends. getConversation returns only the first entry, or null
     * when the list is empty.
     */
    private List<ConversationInfo> conversations;

    public ConversationManager(Context context) {
        super(context);
        messageSender = new ChatMessageSender(context);
        conversationHelper = ChatConversationManager.getInstance(context);
        conversations = new ArrayList<>();
    }

    public void setConversation(ConversationInfo conversation) {
        conversations.clear();
        conversations.add(conversation);
    }

    public void setGroupConversation(EMGroup group) {
        ConversationInfo conversation = new ConversationInfo();
        conversation.setListPic(conversationHelper.getGroupMemberPics(group, new ArrayList<String>()));
        conversation.setTitle(conversationHelper.getGroupName(group));
        conversation.setId(group.getGroupId());
        // Type 2 is one of the two values that sendAttachment, sendMessage and the send tasks
        // treat as a group, so this conversation goes through the group checks.
        conversation.setType(2);
        conversations.clear();
        conversations.add(conversation);
    }

    /**
     * Appends a bare group conversation with only the id and type 2 set. No title or pictures are
     * filled in, unlike setGroupConversation.
     */
    public void addConversation(String chatId) {
        ConversationInfo conversation = new ConversationInfo();
        conversation.setId(chatId);
        conversation.setType(2);
        conversations.add(conversation);
    }

    public void addConversations(List<ConversationInfo> conversationsArray) {
        conversations.addAll(conversationsArray);
    }

    public void setPersonConversation(ContactPersonInfo person) {
        ConversationInfo conversation = conversationHelper.toConversation(person);
        conversations.clear();
        conversations.add(conversation);
    }

    public ConversationInfo getConversation() {
        return conversations.isEmpty() ? null : conversations.get(0);
    }

    public boolean sendAttachment(Attachment attachment, ConversationInfo conversation) {
        // types 2 and 11 are group conversations
        boolean isGroup = conversation.getType() == 2 ||
                conversation.getType() == 11;
        return messageSender.sendAttachment(conversation.getId(), isGroup, attachment);
    }

    public boolean sendMessage(EMMessage message, ConversationInfo conversation) {
        boolean isGroup = conversation.getType() == 2 ||
                conversation.getType() == 11;
        return messageSender.sendMessage2(conversation.getId(), isGroup, message);
    }

    public boolean sendMessages(List<ChatMessageBody> bodies, TaskCallback callback) {
        boolean ok = false;
        // When bodies is null or empty, no task starts, false is returned and the callback is
        // never called.
        if (bodies != null && !bodies.isEmpty()) {
            // The copy freezes the targets for this task, so later set or add calls do not change
            // a task that is already queued.
            List<ConversationInfo> copyList = new ArrayList<>(conversations);
            new SendMessagesTask(this, copyList, bodies, callback).executeOnExecutor(executor);
            ok = true;
        }
        return ok;
    }

    public boolean sendAttachments(List<Attachment> attachments, TaskCallback callback) {
        boolean ok = false;
        if (attachments != null && !attachments.isEmpty()) {
            List<ConversationInfo> copyList = new ArrayList<>(conversations);
            new SendAttachmentsTask(this, copyList, attachments, callback).executeOnExecutor(executor);
            ok = true;
        }
        return ok;
    }

    public boolean sendMixed(List<Attachment> attachments, List<ChatMessageBody> bodies,
                             TaskCallback callback) {
        boolean ok = false;
        // Only attachments is checked here. With no attachments nothing is sent, even if bodies
        // holds messages. A null or empty bodies list is accepted, and then only the attachments
        // are sent.
        if (attachments != null && !attachments.isEmpty()) {
            List<ConversationInfo> copyList = new ArrayList<>(conversations);
            new SendMixedTask(this, copyList, attachments, bodies, callback).executeOnExecutor(executor);
            ok = true;
        }
        return ok;
    }

}
