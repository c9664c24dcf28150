/*
 * Receives chat SDK callbacks. Normal messages are saved unless SettingStatusStore.status is 1,
 * and each one is passed in turn to the owner's mention, log and group-attachment handlers. One
 * ChatRefreshEvent is then posted for the whole batch. Command messages go only to handleMessage,
 * and read, delivery, recall and change callbacks are ignored.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.elnoren.mobile.main.branch.SettingStatusStore;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class ChatMessageListener implements EMMessageListener {
	final ChatManager owner;

	ChatMessageListener(ChatManager owner) {
		this.owner = owner;
	}

	@Override
	public void onMessageReceived(List<EMMessage> list) {
		// 状态为1时不保存消息列表
		if (SettingStatusStore.status != 1) {
			owner.saveMessages(list);
		}
		for (EMMessage message : list) {
			owner.handleAtMessage(message);
			owner.handleLogMessage(message);
			owner.dispatchGroupAttachment(message);
		}
		EventBus.getDefault().post(new ChatRefreshEvent());
	}

	@Override
	public void onCmdMessageReceived(List<EMMessage> list) {
		for (EMMessage message : list) {
			owner.handleMessage(message);
		}
	}

	@Override
	public void onMessageRead(List<EMMessage> list) {
	}

	@Override
	public void onMessageDelivered(List<EMMessage> list) {
	}

	@Override
	public void onMessageRecalled(List<EMMessage> list) {
	}

	@Override
	public void onMessageChanged(EMMessage message, Object object) {
	}
}
