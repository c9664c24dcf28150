package com.elnoren.mobile.chat.util;

import com.elnoren.mobile.chat.ChatMessageTip;
import com.gartetor.common.JsonParser;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the tip (a centred line in the chat, such as "X joined the class") that a command
 * message stands for, in the same conversation and at the same time as the command.
 */
public class ChatMessageUtil {

    private ChatMessageUtil() {
    }

    public static EMMessage createTipMessage(EMMessage source, ChatMessageTip tip) {
        EMMessage tipMsg = EMMessage.createSendMessage(EMMessage.Type.TXT);
        tipMsg.addBody(new EMTextMessageBody(" "));
        try {
            tipMsg.setAttribute("chatMessageTip", new JSONObject(JsonParser.getInstance().toJson(tip)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tipMsg.setChatType(source.getChatType());
        tipMsg.setTo(source.conversationId());
        tipMsg.setMsgTime(source.getMsgTime());
        return tipMsg;
    }
}
