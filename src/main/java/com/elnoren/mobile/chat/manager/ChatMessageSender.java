/*
 * Builds and sends chat messages through the SDK client. sendMessage2 is the common send path: it
 * sets recipient, chat type and in-progress status, compresses images, attaches a PlayerListener
 * for status updates, sends the message, and records an analytics event. A type-15 attachment with
 * msgStatus 1 becomes a course message that is stored only locally. Any other attachment is sent
 * as a plain text tip carrying its JSON under the "attachment" attribute.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.ChatMessageTip;
import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.util.ImageUtils;
import com.gartetor.common.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageSender extends ContextHolder {
	public ChatMessageSender(Context context) {
		super(context);
	}

	public boolean sendMessage2(String to, boolean isGroupChat,
			EMMessage message) {
		if (isGroupChat) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setTo(to);
		message.setStatus(EMMessage.Status.INPROGRESS);

		// 如果是图片消息需要先压缩
		if (message.getBody() instanceof EMImageMessageBody) {
			EMImageMessageBody body = (EMImageMessageBody) message.getBody();
			String localUrl = body.getLocalUrl();
			String outPath = ImageUtils.compressImageFile(localUrl);
			// The body is pointed at the compressed copy, so that file is what gets sent.
			body.setLocalUrl(outPath);
		}

		PlayerListener playerListener = new PlayerListener(this, message);
		message.setMessageStatusCallback(playerListener);
		//发送消息
		EMClient.getInstance().chatManager().sendMessage(message);

		MobclickAgent.onEvent(context, "sendMessage");
		// Always returns true; whether delivery succeeds is reported only through the status
		// callback set above.
		return true;
	}

	public void sendTextMessage(String to, boolean isGroupChat, String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		EMTextMessageBody body = new EMTextMessageBody(content);
		message.addBody(body);
		sendMessage2(to, isGroupChat, message);
	}

	/**
	 * 发送设备不支持时的提示消息
	 */
	public boolean sendUnsupportedTip(String to, boolean isGroupChat, String data) {
		EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
		EMTextMessageBody body = new EMTextMessageBody("您的设备不支持该类型，请升级客户端");
		// If data is not valid JSON, the attribute is skipped but the text tip is still sent.
		try {
			emMessage.setAttribute("attachment",
					new JSONObject(data));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		emMessage.addBody(body);
		return sendMessage2(to, isGroupChat, emMessage);
	}

	public boolean sendAttachment(String to, boolean isGroupChat, Attachment att) {
		if (att == null) {
			return false;
		}
		if (att.getAttachmentType() == 15) {
			AttChatCourse attChatCourse = att.getAtt_chat_course();
			if (attChatCourse == null) {
				return false;
			}
			int msgStatus = attChatCourse.getMsgStatus();
			// Only a type-15 attachment with a course and msgStatus 1 takes this path. Any other
			// msgStatus, or another attachment type, falls through to the unsupported-tip send
			// below. A type-15 attachment with no course returns false.
			if (msgStatus == 1) {
				EMMessage emMessage = null;
				if (attChatCourse.getType() == 2) {
					String title = attChatCourse.getTitle();
					String subTitle = attChatCourse.getSubTitle();
					if (!TextUtils.isEmpty(subTitle)) {
						// Title and subtitle are joined by a newline, so "Intro" and "Week 1" give
						// "Intro\nWeek 1"; an empty subtitle leaves the title alone.
						title += ("\n" + subTitle);
					}
					emMessage = createTipMessage(to, title);
				} else {
					emMessage = createAttachmentMessage(to, att);
				}
				// Course messages are stored locally instead of going through sendMessage2, so
				// isGroupChat is unused here and true is returned without a network send.
				ChatManager.saveMessageLocally(emMessage);
				return true;
			}
		}
		String data = JsonParser.getInstance().toJson(att);
		//针对不支持展示的类型按照提示文本消息发送
		return sendUnsupportedTip(to, isGroupChat, data);
	}
	
	private EMMessage createTipMessage(String to, String tip) {
		ChatMessageTip chatMessageTip = new ChatMessageTip();
		chatMessageTip.setMsg(tip);
		
		// Built as a received message from the current user with a single-space text body. The tip
		// text travels in the "chatMessageTip" attribute, and the chat type is always GroupChat.
		EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		EMTextMessageBody body = new EMTextMessageBody(" ");
		try {
			emMessage.setAttribute("chatMessageTip",
					new JSONObject(JsonParser.getInstance().toJson(chatMessageTip)));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		emMessage.addBody(body);
		emMessage.setFrom(ApiUrls.currentUserId(this.context));
		emMessage.setTo(to);
		emMessage.setChatType(EMMessage.ChatType.GroupChat);
		emMessage.setMsgTime(System.currentTimeMillis());
		return emMessage;
	}

	public boolean sendAttachments(String to, boolean isGroupChat,
			List<Attachment> attachments) {
		if (attachments == null || attachments.isEmpty()) {
			return false;
		}
		boolean ret = true;
		for (Attachment att : attachments) {
			// Every attachment is attempted even after a failure; results true, false, true give
			// false.
			boolean success = sendAttachment(to, isGroupChat, att);
			// 只要有一次消息发送失败，最后的结果就是失败
			if (!success) {
				ret = false;
			}
		}
		return ret;
	}

	private EMMessage createAttachmentMessage(String to, Attachment attachment) {
		EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
		EMTextMessageBody body = new EMTextMessageBody("欢迎使用");
		try {
			emMessage.setAttribute("attachment",
					new JSONObject(JsonParser.getInstance().toJson(attachment)));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		emMessage.addBody(body);
		emMessage.setFrom(ApiUrls.currentUserId(this.context));
		emMessage.setTo(to);
		emMessage.setChatType(EMMessage.ChatType.GroupChat);
		emMessage.setMsgTime(System.currentTimeMillis());
		return emMessage;
	}
}
