package com.elnoren.mobile.chat.event;

/**
 * An attachment sent into a group chat, for the screens that show that chat's attachments.
 */
public class AttachmentEvent {
    private final String attachmentJson;
    private final String chatId;

    public AttachmentEvent(String attachmentJson, String chatId) {
        this.attachmentJson = attachmentJson;
        this.chatId = chatId;
    }

    public String getAttachmentJson() {
        return attachmentJson;
    }

    public String getChatId() {
        return chatId;
    }
}
