/*
 * Handles CLIENT_SEND_AFFAIR by parsing a JSON message that carries attachments. Depending on its
 * fields, it reports chat status over EventBus, returns the attachments to a calling chat screen,
 * opens a personal, group or course chat with them, or sends them without opening any screen.
 * Every step runs inside one try, so any exception, such as a missing message array, is printed
 * and ends the call with nothing sent.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.chat.holder.ChatStatusEvent;
import com.elnoren.mobile.chat.manager.ChatMessageSender;
import com.elnoren.mobile.chat.manager.CmdMessageManager;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.chat.ui.CourseChatActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.model.TextHolder;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SendAffairHandler extends BaseJsProtocalExecutor {
    public SendAffairHandler(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_SEND_AFFAIR";
    }

    @Override
    public void handle(String message) {
        if (!StringUtils3.isBlank(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                com.google.gson.Gson gson = JsonParser.getGson();
                Type listType = new AttachmentListTypeToken(this).getType();
                JSONObject extraInfo = jsonObject.optJSONObject("extraInfo");
                // With extraInfo present, status is always posted as a ChatStatusEvent, and values
                // 1 and 2 also post a TextHolder. The call then stops when status is 0 or 2, or
                // when sendMessage is 1; a missing status reads as 0 and stops too. E.g. status 1
                // with sendMessage 0 posts both events and goes on.
                if (extraInfo != null) {
                    int status = extraInfo.optInt("status");
                    int status2 = extraInfo.optInt("sendMessage");
                    EventBus.getDefault().post(new ChatStatusEvent(status));
                    if (status == 1 || status == 2) {
                        EventBus.getDefault().post(new TextHolder());
                    }
                    boolean isSendSuccess = status == 0 || status == 2;
                    boolean isNeedSendMessage = status2 == 1;
                    if (isSendSuccess || isNeedSendMessage) {
                        return;
                    }
                }
                ArrayList<Attachment> atts = (ArrayList) gson.fromJson(jsonObject.optJSONArray("message").toString(), listType);
                boolean openChatView = jsonObject.optBoolean("openChatView", true);
                if (openChatView) {
                    // openChatView defaults to true. getCallingActivity is non-null only when this
                    // activity was started for a result. If that caller is ChattingActivity or a
                    // subclass, the attachments go back as the result and this screen finishes
                    // instead.
                    ComponentName componentName = this.activity.getCallingActivity();
                    if (componentName != null) {
                        if (ChattingActivity.class.isAssignableFrom(Class.forName(componentName.getClassName()))) {
                            Intent i = new Intent();
                            i.putParcelableArrayListExtra("attachmentList", atts);
                            this.activity.setResult(Activity.RESULT_OK, i);
                            this.activity.finish();
                            return;
                        }
                    }
                }
                // from comes from this activity's own launch intent, defaults to 0, and is
                // forwarded to the chat screen.
                int from = this.activity.getIntent().getIntExtra(FromConstants.EXTRA_FROM, 0);
                String chatid = jsonObject.optString("chatid");
                JSONObject chatObj = jsonObject.optJSONObject("courseChatInfo");
                ChatCourseInfo chatCourseInfo = null;
                if (chatObj != null) {
                    chatCourseInfo = gson.fromJson(chatObj.toString(), ChatCourseInfo.class);
                }
                Intent intent;
                // A course chat needs parsed courseChatInfo with a non-blank chatid. Otherwise the
                // top-level chatid must be non-blank, or nothing happens. E.g. a 12-character id
                // goes to imUsername and a 13-character one to imGroupName.
                if (chatCourseInfo == null || StringUtils3.isBlank(chatCourseInfo.getChatid())) {
                    if (StringUtils3.isBlank(chatid)) {
                        return;
                    }
                    intent = new Intent(getActivity(), ChattingActivity.class);
                    // shorter ids open a personal chat, longer ones a group chat
                    if (chatid.length() < 13) {
                        intent.putExtra("imUsername", chatid);
                    } else {
                        intent.putExtra("imGroupName", chatid);
                    }
                } else {
                    intent = new Intent(getActivity(), CourseChatActivity.class);
                    intent.putExtra("chatCourseInfo", chatCourseInfo);
                    // A blank top-level chatid falls back to the course info's id. That id then
                    // serves as both the group name and the command target below.
                    if (StringUtils3.isBlank(chatid)) {
                        chatid = chatCourseInfo.getChatid();
                    }
                    intent.putExtra("imGroupName", chatid);
                }
                // One open-chat command is sent per attachment whose course part has type 5, so
                // two such attachments send it twice. chatCourseInfo may be null here.
                for (Attachment attachment : atts) {
                    AttChatCourse chatCourse = attachment.getAtt_chat_course();
                    if (chatCourse != null && chatCourse.getType() == 5) {
                        CmdMessageManager.getInstance(getActivity()).sendOpenChatCmd(chatid, true, chatCourseInfo);
                    }
                }
                // With openChatView false, no screen opens and ChatMessageSender sends the
                // attachments to chatid directly.
                if (openChatView) {
                    intent.putExtra(FromConstants.EXTRA_FROM, from);
                    intent.putExtra(FromConstants.EXTRA_FROM2, FromConstants.TYPE_16);
                    intent.putParcelableArrayListExtra("attachmentList", atts);
                    this.activity.startActivity(intent);
                } else {
                    new ChatMessageSender(this.activity).sendAttachments(chatid, true, atts);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
