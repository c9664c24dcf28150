/*
 * Builds the styled text of red-packet tips shown in a chat, and the tip message recorded after a
 * packet is opened. Both build methods mark only the last occurrence of the red-packet word. The
 * second build method also makes that word clickable, and a click posts an EventBus event instead
 * of opening anything here. createReceiveTipMessage picks the tip text from who created and who
 * received the packet, stores the tip as JSON in a message attribute, and addresses the message to
 * the chat.
 */
package com.elnoren.mobile.chat.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.elnoren.mobile.chat.ChatMessageTip;
import com.elnoren.mobile.chat.PacketReceiveInfo;
import com.elnoren.mobile.chat.holder.RedPacketOpenEvent;
import com.gartetor.common.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The text of red-packet tips: the word "红包" stands out in red, and in the chat it opens the
 * red packet.
 */
public class TipSpanBuilder {

    static final String RED_PACKET = "红包";

    private TipSpanBuilder() {
    }

    public static Spannable build(String text) {
        SpannableString span = new SpannableString(text);
        // text must not be null, since lastIndexOf is called on it. Only the last occurrence is
        // marked: with the word at index 4 of a six-character text, the span covers 4 to 6.
        int start = text.lastIndexOf(RED_PACKET);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.RED), start, start + RED_PACKET.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static Spannable build(final Context context, final ChatMessageTip tip) {
        String text = tip.getMsg();
        SpannableString span = new SpannableString(text);
        int start = text.lastIndexOf(RED_PACKET);
        // Without a packet id there is nothing to open, so the text stays plain, not even red.
        if (start >= 0 && !TextUtils.isEmpty(tip.getId())) {
            // Taps only reach this span when the TextView showing it has a movement method such as
            // LinkMovementMethod.
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    EventBus.getDefault().post(new RedPacketOpenEvent(context, tip.getId()));
                }
            }, start, start + RED_PACKET.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.RED), start, start + RED_PACKET.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** The tip a user sees after opening a red packet of the chat chatId. */
    public static EMMessage createReceiveTipMessage(PacketReceiveInfo info, String chatId) {
        String me = EMClient.getInstance().getCurrentUser();
        String text;
        // This case is checked first, so a user opening their own packet gets this text even
        // though the receiver is also the current user.
        if (TextUtils.equals(info.getReceiveId(), info.getCreateId())) {
            text = "你领取了自己发的" + RED_PACKET;
        } else if (TextUtils.equals(info.getReceiveId(), me)) {
            text = "你领取了" + RED_PACKET;
        } else {
            text = info.getReceiveName() + "领取了你的" + RED_PACKET;
        }
        ChatMessageTip tip = new ChatMessageTip();
        tip.setType(ChatMessageTip.TYPE_RED_PACKET);
        tip.setId(info.getPacketId());
        tip.setMsg(text);
        tip.setShowUserId(info.getReceiveId());
        tip.setShowDefaultUserName(info.getReceiveName());
        EMMessage tipMsg = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // The shown text lives in the chatMessageTip attribute below; the body only holds a space.
        tipMsg.addBody(new EMTextMessageBody(" "));
        try {
            tipMsg.setAttribute("chatMessageTip", new JSONObject(JsonParser.getInstance().toJson(tip)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The chat type depends on whether the local group manager knows chatId. Nothing here
        // sends or saves the message.
        boolean group = EMClient.getInstance().groupManager().getGroup(chatId) != null;
        tipMsg.setChatType(group ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        tipMsg.setTo(chatId);
        tipMsg.setMsgTime(System.currentTimeMillis());
        return tipMsg;
    }
}
