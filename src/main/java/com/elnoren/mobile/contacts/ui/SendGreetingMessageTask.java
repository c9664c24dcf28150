/*
 * Builds a greeting text message to a new friend on a background thread, stores it through
 * ChatManager, then opens ChattingActivity for that user. The visible text travels in a
 * chatMessageTip JSON attribute built from the friend's name, while the message body holds only a
 * single space.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.elnoren.mobile.chat.ChatMessageTip;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.gartetor.common.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

class SendGreetingMessageTask extends AsyncTask<Void, Void, Boolean> {
    final String name;
    final String toUser;
    final ValidateFriendActivity owner;

    SendGreetingMessageTask(ValidateFriendActivity validateFriendActivity, String name, String toUser) {
        this.owner = validateFriendActivity;
        this.name = name;
        this.toUser = toUser;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return sendWelcomeMessage(voids);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        onMessageSent(aBoolean);
    }

    protected Boolean sendWelcomeMessage(Void... voids) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        EMTextMessageBody body = new EMTextMessageBody(" ");
        JSONObject jsonObject = null;
        ChatMessageTip chatMessageTip = new ChatMessageTip();
        chatMessageTip.setMsg(String.format("你已经添加了%s，现在可以聊天了", new Object[]{this.name}));
        // If the JSON step fails, the attribute is skipped but the message is still built and
        // saved.
        try {
            jsonObject = new JSONObject(JsonParser.getInstance().toJson(chatMessageTip));
            message.setAttribute("chatMessageTip", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.addBody(body);
        // The sender is the chat client's current user and the receiver is toUser, in a one-to-one
        // chat.
        message.setFrom(EMClient.getInstance().getCurrentUser());
        message.setTo(this.toUser);
        message.setChatType(EMMessage.ChatType.Chat);
        message.setMsgTime(System.currentTimeMillis());
        // Nothing here sends the message over the network; it is only handed to
        // saveMessageLocally.
        ChatManager.saveMessageLocally(message);
        // The result is always true, so onMessageSent opens the chat every time the task
        // completes.
        return Boolean.valueOf(true);
    }

    protected void onMessageSent(Boolean isSuccessed) {
        if (isSuccessed.booleanValue()) {
            Intent intent = new Intent(this.owner, ChattingActivity.class);
            // The chat screen receives the receiver's id under the imUsername key.
            intent.putExtra("imUsername", this.toUser);
            this.owner.startActivity(intent);
        }
    }
}
