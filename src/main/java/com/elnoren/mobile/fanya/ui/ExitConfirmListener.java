/*
 * Confirm button of PptImageFragment's exit dialog: it records the fragment's bsId in
 * CourseChatActivity.shownBsIds, closes the fragment, then sends the exit-course command. Both
 * casts throw ClassCastException unless the host is a CourseChatActivity.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.chat.ui.CourseChatActivity;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final PptImageFragment.ExitClickListener exitClickListener;

    ExitConfirmListener(PptImageFragment.ExitClickListener exitClickListener) {
        this.exitClickListener = exitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CourseChatActivity.shownBsIds.add(this.exitClickListener.fragment.bsId);
        ((CourseChatActivity)this.exitClickListener.fragment.getActivity()).closePptFragment(this.exitClickListener.fragment);
        ((CourseChatActivity)this.exitClickListener.fragment.getActivity()).sendExitCourseCmd();
    }
}
