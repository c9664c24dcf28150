/*
 * Builds and recognises a group-chat text message flagged with a boolean init_message attribute,
 * and tells whether a message carries a non-empty chatMessageTip string attribute.
 */
package com.elnoren.mobile.chat.util;

import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class MessageHelper {
    public static final String INIT_MESSAGE_ATTR = "init_message";


    public static EMMessage createInitMessage() {
        EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        EMTextMessageBody textBody = new EMTextMessageBody("欢迎");
        emMessage.addBody(textBody);
        emMessage.setChatType(EMMessage.ChatType.GroupChat);
        // isInitMessage reads this flag back. Messages without the attribute default to false, so
        // only messages made here, or carrying the same attribute, count.
        emMessage.setAttribute(INIT_MESSAGE_ATTR, true);
        return emMessage;
    }

    public static boolean isInitMessage(EMMessage message) {
        if (message != null) {
            return message.getBooleanAttribute(INIT_MESSAGE_ATTR, false);
        }
        return false;
    }

    public static boolean hasChatTip(EMMessage message) {
        if (message != null) {
            // A missing attribute defaults to null, which TextUtils.isEmpty treats like an empty
            // tip, so both give false.
            String tip = message.getStringAttribute("chatMessageTip", null);
            return !TextUtils.isEmpty(tip);
        }
        return false;
    }
}
