/*
 * When run, shows a dialog on the given activity saying a named course has started and asking
 * whether to enter. Confirm passes this object to CourseDialogClickListener, which reads its
 * fields to open the chat; cancel only closes the dialog.
 */
package com.elnoren.mobile.chat.manager;

import android.app.Activity;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.gartetor.core.R;

class CourseStartDialogRunnable implements Runnable {

    final CmdMessageManager owner;
    final Activity activity;
    final ChatCourseInfo courseInfo;
    final String groupName;

    CourseStartDialogRunnable(CmdMessageManager owner, Activity activity, ChatCourseInfo courseInfo, String groupName) {
        this.owner = owner;
        this.activity = activity;
        this.courseInfo = courseInfo;
        this.groupName = groupName;
    }


    @Override
    public void run() {
        CustomerDialog customerDialog = new CustomerDialog(activity);
        // This line dereferences courseInfo, so it needs to be non-null by the time run is called.
        customerDialog.setMessage("《" + courseInfo.getCoursename() + "》开始上课了，是否进入学习？")
                .setPositiveButton(R.string.dialog_confirm_button, new CourseDialogClickListener(this))
                .setNegativeButton(R.string.dialog_cancel_button, null);
        customerDialog.show();
    }
}
