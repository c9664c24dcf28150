package com.elnoren.mobile.chat.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.app.ActivityTracker;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.chat.ChatTypeConstants;
import com.elnoren.mobile.chat.PacketReceiveInfo;
import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.elnoren.mobile.chat.util.TipSpanBuilder;
import com.gartetor.common.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Carries out the command messages of the chat: a message recalled by its sender, a red packet
 * opened by someone, a group chat created, a class started by its teacher (CMD_OPEN_CHAT asks the
 * students whether to enter the course chat), and the requests for this device's logs and
 * databases, which are sent back as log files.
 */
public class CmdMessageManager {

    static final String LOG_RECEIVER = "22184457";

    private static CmdMessageManager instance;

    final Context context;

    private CmdMessageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CmdMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new CmdMessageManager(context);
        }
        return instance;
    }

    public void onCmdMessage(EMMessage message) {
        String action = ((EMCmdMessageBody) message.getBody()).action();
        if (ChatTypeConstants.REVOKE_FLAG.equals(action)) {
            revoke(message);
        } else if (ChatTypeConstants.RED_PACKET_RECEIVE.equals(action)) {
            String data = message.getStringAttribute("data", null);
            PacketReceiveInfo info = JsonParser.getInstance().fromJson(data, PacketReceiveInfo.class);
            if (info != null) {
                ChatManager.saveMessageLocally(TipSpanBuilder.createReceiveTipMessage(info, message.conversationId()));
                EventBus.getDefault().post(new ChatRefreshEvent());
            }
        } else if (ChatTypeConstants.CMD_CHAT_CREATE.equals(action)) {
            new DeleteConversationTask(this, message.conversationId()).execute();
            EventBus.getDefault().post(new ChatRefreshEvent());
        } else if (ChatTypeConstants.CMD_OPEN_CHAT.equals(action)) {
            String courseJson = message.getStringAttribute("chatCourseInfo", null);
            ChatCourseInfo courseInfo = TextUtils.isEmpty(courseJson) ? null
                    : JsonParser.getInstance().fromJson(courseJson, ChatCourseInfo.class);
            openChatPage(message.conversationId(), courseInfo);
        } else if (ChatTypeConstants.CMD_GET_ERROR_LOG.equals(action)) {
            new DelayedTask(this, message.getIntAttribute("days", 1)).execute();
        } else if (ChatTypeConstants.CMD_GET_DB.equals(action)) {
            new SleepRefreshTask(this).execute();
        }
    }

    private void revoke(EMMessage command) {
        String msgId = command.getStringAttribute("msgId", null);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(command.conversationId());
        if (conversation == null || msgId == null) {
            return;
        }
        EMMessage original = conversation.getMessage(msgId, false);
        if (original != null && TextUtils.equals(original.getFrom(), command.getFrom())) {
            conversation.removeMessage(msgId);
            EventBus.getDefault().post(new ChatRefreshEvent());
        }
    }

    /** Asks the members of the course chat chatId to enter the class that just started. */
    public void sendOpenChatCmd(String chatId, boolean groupChat, ChatCourseInfo courseInfo) {
        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        msg.setChatType(groupChat ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        msg.addBody(new EMCmdMessageBody(ChatTypeConstants.CMD_OPEN_CHAT));
        msg.setTo(chatId);
        if (courseInfo != null) {
            try {
                msg.setAttribute("chatCourseInfo", new JSONObject(JsonParser.getInstance().toJson(courseInfo)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        EMClient.getInstance().chatManager().sendMessage(msg);
    }

    public void openChatPage(String chatId, ChatCourseInfo courseInfo) {
        Activity activity = ActivityTracker.getInstance().getActivity();
        if (activity != null && courseInfo != null) {
            activity.runOnUiThread(new CourseStartDialogRunnable(this, activity, courseInfo, chatId));
        }
    }

    public void startActivities(Activity activity, Intent[] intents) {
        if (activity != null) {
            activity.startActivities(intents);
        } else {
            context.startActivities(intents);
        }
    }

    /** Sends the error logs of the last days to the user who reads them. */
    public void handleCmdAction(int days, String to) {
        long since = System.currentTimeMillis() - days * 24L * 3600 * 1000;
        File[] files = new File(context.getFilesDir(), "log").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.lastModified() >= since) {
                    sendLogFile(file, to);
                }
            }
        }
    }

    /** Sends the chat databases to the user who reads them. */
    public void uploadDbLogs(String to) {
        File[] files = context.getDatabasePath("x").getParentFile().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".db")) {
                    sendLogFile(file, to);
                }
            }
        }
    }

    private void sendLogFile(File file, String to) {
        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.FILE);
        msg.addBody(new EMNormalFileMessageBody(file));
        msg.setAttribute("isLog", true);
        msg.setTo(to);
        EMClient.getInstance().chatManager().sendMessage(msg);
    }
}
