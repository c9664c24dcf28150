/*
 * Handles the SDK's callback for a callee who is offline. It sends a flagged text message that
 * carries the push notification, stops the ringing and marks the call ended. It then schedules a
 * follow-up task on the manager's handler.
 */
package com.elnoren.mobile.chat.manager;

import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

class CallPushProvider implements EMCallManager.EMCallPushProvider {
    final VoiceCallManager voiceCall;

    CallPushProvider(VoiceCallManager voiceCall) {
        this.voiceCall = voiceCall;
    }

    /**
     * Called by PushMessageCallback on both success and error, so the push-carrier message does
     * not stay in the local conversation. The conversation is looked up by the message's
     * recipient.
     */
    void removeOfflineMessage(EMMessage message, String to) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getTo());
        conversation.removeMessage(message.getMsgId());
    }

    @Override
    public void onRemoteOffline(String to) {
        // Send offline notification
        EMMessage message = EMMessage.createTxtSendMessage("语音聊天邀请", to);
        message.setAttribute("em_apns_ext", true);
        message.setAttribute("is_voice_call", true);
        PushMessageCallback callback = new PushMessageCallback(this, message, to);
        message.setMessageStatusCallback(callback);
        voiceCall.stopRingtone();
        // Setting ended before the send makes CallStateListener ignore the DISCONNECTED state that
        // follows, so DisconnectTask does not also record the call.
        voiceCall.ended = true;
        EMClient.getInstance().chatManager().sendMessage(message);
        // The follow-up runs 100 ms later on the same handler that runs the other call tasks.
        voiceCall.handler.postDelayed(new RemoteOfflineTask(this), 100L);
    }
}
