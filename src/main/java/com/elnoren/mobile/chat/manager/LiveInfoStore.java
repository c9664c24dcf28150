package com.elnoren.mobile.chat.manager;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.chat.ui.CourseChatActivity;

/**
 * Opens the chat of a group: the course chat when course information is given, the group chat
 * otherwise. With reuse set, an open chat screen is brought back instead of a new one.
 */
public class LiveInfoStore {

    private LiveInfoStore() {
    }

    public static void openChatWithGroup(Activity activity, String groupId, boolean reuse, ChatCourseInfo courseInfo) {
        Intent intent;
        if (courseInfo != null) {
            intent = new Intent(activity, CourseChatActivity.class);
            intent.putExtra("chatCourseInfo", courseInfo);
        } else {
            intent = new Intent(activity, ChattingActivity.class);
        }
        intent.putExtra("imGroupName", groupId);
        if (reuse) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivity(intent);
    }
}
