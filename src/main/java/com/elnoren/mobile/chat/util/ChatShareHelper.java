/*
 * Shares content into chats by two routes. An image file becomes an EMImageMessageBody wrapped in
 * ChatMessageBody and is handed to ForwardSelectFragment, which opens inside
 * FragmentContainerActivity through startFragmentActivity. A topic becomes a forward attachment
 * sent with ConversationManager.sendMixed. It goes either to one group chat directly or, from a
 * new background thread, to every class chat of the course whose bbsid matches.
 */
package com.elnoren.mobile.chat.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.ChatMessageBody;
import com.elnoren.mobile.chat.manager.ConversationManager;
import com.elnoren.mobile.chat.ui.ForwardSelectFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  1.分享图片消息到聊天
 *  2.分享话题消息到群
 *  3.分享话题到班级圈
 */
public class ChatShareHelper {

	// 分享图片
	public static void shareImageByPath(Context context, String imagePath) {
		// A null or empty path is ignored without any feedback.
		if (!TextUtils.isEmpty(imagePath)) {
			File file = new File(imagePath);
			shareImageFile(context, file);
		}
	}

	public static void shareImageFile(Context context, final File file) {
		// A missing file or a directory ends the share silently.
		if (file == null || !file.isFile()) {
			return;
		}
		EMImageMessageBody imgMsgBody = new EMImageMessageBody(file);
		imgMsgBody.setSendOriginalImage(true);
		sendChatMessage(context, EMMessage.Type.IMAGE, imgMsgBody);
	}

	private static void sendChatMessage(Context context, EMMessage.Type type, EMMessageBody messageBody) {
		ChatMessageBody body = new ChatMessageBody();
		body.setType(type);
		body.setMessageBody(messageBody);
		openChatWithMessage(context, body);
	}

	private static void openChatWithMessage(Context context, ChatMessageBody chatBody) {
		// The component here names a Fragment class, not an Activity; startFragmentActivity
		// rewrites it before launch.
		Intent intent = new Intent(context, ForwardSelectFragment.class);
		Bundle extras = new Bundle();
		extras.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_6);
		extras.putInt(FromConstants.EXTRA_FROM2, FromConstants.TYPE_6);
		ArrayList<ChatMessageBody> list = new ArrayList<ChatMessageBody>();
		list.add(chatBody);
		// The body goes in twice: as a one-element list under chatMessageBodyList and alone under
		// EMMessageBody.
		extras.putParcelableArrayList("chatMessageBodyList", list);
		extras.putBoolean("choiceModel", false);
		extras.putParcelable("EMMessageBody", chatBody);
		intent.putExtras(extras);
		startFragmentActivity(context, intent);
	}

	public static void startFragmentActivity(Context context, Intent intent) {
		ComponentName componentName = intent.getComponent();
		// Requires an explicit component; an Intent built with only an action has none and throws
		// here.
		if (componentName == null) {
			throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
		}
		// Keeps the package but targets FragmentContainerActivity, passing the fragment class name
		// in the fragment extra.
		intent.setClassName(componentName.getPackageName(), FragmentContainerActivity.class.getName());
		intent.putExtra("fragment", componentName.getClassName());
		context.startActivity(intent);
	}

	
	// 分享话题
	
	/**
	 * 分享话题到群
	 */
	public static void shareTopicToGroup(Context context, Group group, Topic topic) {
		// Null arguments return silently.
		if (context == null || group == null || topic == null) {
			return ;
		}
		List<ConversationInfo> conversationList = new ArrayList<>();
		List<Attachment> forwardAttachments = new ArrayList<>();
		ArrayList<ChatMessageBody> chatMessageBodyList = new ArrayList<>();
		String groupId = group.getGroupChatId();
		// A group without a chat id shares nothing.
		if (!TextUtils.isEmpty(groupId)) {
			ConversationInfo conversation = new ConversationInfo();
			conversation.setId(groupId);
			conversation.setTitle(group.getName());
			conversation.setContent(new SpannableString(group.getName()));
			conversation.setType(2);
			conversation.setPic(group.getLogo());
			conversationList.add(conversation);
			
			// topic
			Attachment attachment = ForwardAttachments.buildTopicAttachment(topic);
			forwardAttachments.add(attachment);
			
			ConversationManager conversationManager = new ConversationManager(context);
			conversationManager.addConversations(conversationList);
			// The message body list stays empty, so only the topic attachment is sent;
			// EmptyPostTask ignores the result.
			conversationManager.sendMixed(forwardAttachments, chatMessageBodyList, new EmptyPostTask());
		}
	}
	
	/**
	 * 分享话题到班级圈
	 */
	public static void shareTopicToClasses(Context context, Topic topic, String bbsId) {
		if (topic == null || TextUtils.isEmpty(bbsId) || context == null) {
			return;
		}
		// Only the application context goes to the thread, so the task keeps no reference to a
		// calling Activity.
		Context ctx = context.getApplicationContext();
		new Thread(new ShareTopicToClassesTask(topic, ctx, bbsId)).start();
	}
	
	/**
	 * Runs on the thread started by shareTopicToClasses, called from ShareTopicToClassesTask once
	 * the course is found.
	 */
	static void shareTopicToClassList(List<Clazz> clazzList, Context ctx, Attachment attachment) {
		if (clazzList == null || clazzList.isEmpty() || ctx == null || attachment == null) {
			return;
		}
		List<ConversationInfo> conversationList = new ArrayList<>();
		for (Clazz clazz : clazzList) {
			ConversationInfo conversation = new ConversationInfo();
			conversation.setId(clazz.chatid);
			// The title is the course name followed by the class name in parentheses, e.g. Math
			// and A1 give "Math(A1)"; each clazz.course must be non-null.
			conversation.setTitle(clazz.course.name + "(" + clazz.name + ")");
			conversation.setContent(new SpannableString(clazz.name));
			conversation.setType(11);
			conversation.setPic(clazz.course.imageurl);
			conversationList.add(conversation);
		}
		ArrayList<ChatMessageBody> chatMessageBodyList = new ArrayList<>();
		List<Attachment> forwardAttachments = new ArrayList<>();
		forwardAttachments.add(attachment);
		ConversationManager conversationManager = new ConversationManager(ctx);
		conversationManager.addConversations(conversationList);
		// All class conversations are added first, so one sendMixed call delivers the attachment
		// to each of them.
		conversationManager.sendMixed(forwardAttachments, chatMessageBodyList, new EmptyResultTask());
	}
	
}
