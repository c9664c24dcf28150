/*
 * Handles a dialog button in the course chat. When the two strings it was built with match, it
 * starts the class on the activity's PPT projector fragment. Otherwise it records the current id
 * in the static shownBsIds set, closes that fragment and sends the exit-course command.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.elnoren.mobile.fanya.ui.PptProjectorFragment;

class ChatDialogClickListener implements DialogInterface.OnClickListener {

    final CourseChatActivity activity;
    final String leftValue;
    final String rightValue;

    ChatDialogClickListener(CourseChatActivity activity, String leftValue, String rightValue) {
        this.activity = activity;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // TextUtils.equals also counts two nulls as equal, so that case starts the class.
        if (TextUtils.equals(leftValue, rightValue)) {
            ((PptProjectorFragment) activity.pptFragment).startClass();
            activity.isBegun = false;
        } else {
            CourseChatActivity.shownBsIds.add(activity.currentBsId);
            activity.closePptFragment(activity.pptFragment);
            activity.sendExitCourseCmd();
        }
    }
}
