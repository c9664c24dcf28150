/*
 * Handles the confirm button of the course-start dialog by launching two activities at once. The
 * main tab screen goes underneath, and on top goes either the course chat page (when course info
 * exists) or the plain chat page, each given the group name.
 */
package com.elnoren.mobile.chat.manager;

import android.content.DialogInterface;
import android.content.Intent;

import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.chat.ui.CourseChatActivity;
import com.elnoren.mobile.main.ui.MainTabActivity;

class CourseDialogClickListener implements DialogInterface.OnClickListener {
    final CourseStartDialogRunnable owner;

    CourseDialogClickListener(CourseStartDialogRunnable owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        if (owner.courseInfo != null) {
            intent = new Intent(owner.owner.context, CourseChatActivity.class);
            intent.putExtra("chatCourseInfo", owner.courseInfo);
        } else {
            intent = new Intent(owner.owner.context, ChattingActivity.class);
        }
        intent.putExtra("imGroupName", owner.groupName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // This intent is placed first in the array so it sits beneath the chat page; CLEAR_TOP
        // with SINGLE_TOP brings back an existing main screen instead of stacking a new one.
        Intent main = new Intent(owner.owner.context, MainTabActivity.class);
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        owner.owner.startActivities(owner.activity, new Intent[]{main, intent});
    }
}
