/*
 * Joins a chat group off the main thread, saves a locally built init message sent from the current
 * user to that group, and posts the outcome to the fragment's handler.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.util.MessageHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

class JoinGroupThread extends Thread {
    final GroupTopicListFragment fragment;
    final String groupId;

    JoinGroupThread(GroupTopicListFragment fragment, String groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        boolean success = false;
        String errorMessage = "";
        try {
            EMClient.getInstance().groupManager().joinGroup(this.groupId);
            EMMessage message = MessageHelper.createInitMessage();
            message.setFrom(this.fragment.currentUser.getId());
            message.setTo(this.groupId);
            ChatManager.saveMessageLocally(message);
            // Reached only if both the join and the local save finished without a
            // HyphenateException.
            success = true;
        } catch (HyphenateException e) {
            e.printStackTrace();
            // The exception message becomes the toast text; if it is empty, the callback shows no
            // toast.
            errorMessage = e.getMessage();
        }
        this.fragment.handler.post(new JoinGroupCallback(this, errorMessage, success));
    }
}
