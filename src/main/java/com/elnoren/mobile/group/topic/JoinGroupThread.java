/*
 * Background thread that joins a chat group through the Hyphenate SDK, saves an initial message
 * from the current user to that group locally, and posts the outcome to the fragment's handler.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.util.MessageHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

class JoinGroupThread extends Thread {
    JoinGroupThread(TopicListFragment aThis, String groupId) {
        this.fragment = aThis;
        this.groupId = groupId;
    }

    final TopicListFragment fragment;
    final String groupId;

    @Override
    public void run() {
        String errorMsg = "";
        boolean joined = false;
        // joined turns true only if joining and the local save both finish without a
        // HyphenateException; on that exception it stays false and the exception message is kept.
        try {
            EMClient.getInstance().groupManager().joinGroup(groupId);
            EMMessage emMessage = MessageHelper.createInitMessage();
            emMessage.setFrom(fragment.userInfo.getId());
            emMessage.setTo(groupId);
            ChatManager.saveMessageLocally(emMessage);
            joined = true;
        } catch (HyphenateException e) {
            e.printStackTrace();
            errorMsg = e.getMessage();
        }
        // Posted after both success and a caught exception, so the UI step always runs.
        fragment.handler.post(new JoinGroupResultRunnable(this, errorMsg, joined));
    }
}
