/*
 * Confirm-button handler for AttachmentOpener's ended-live replay prompt. It keeps the context,
 * serialized play data and course captured when the dialog was built, and on click dismisses the
 * dialog, then opens the replay.
 */
package com.elnoren.mobile.group.support;

import android.content.Context;
import android.content.DialogInterface;

import com.elnoren.mobile.live.LiveLauncher;

class ReplayConfirmListener implements DialogInterface.OnClickListener {
    final AttachmentOpener opener;
    final Context context;
    final String playUrl;
    final com.elnoren.mobile.chat.AttChatCourse course;

    ReplayConfirmListener(AttachmentOpener opener,
                          Context context,
                          String playUrl,
                          com.elnoren.mobile.chat.AttChatCourse course) {
        this.opener = opener;
        this.context = context;
        this.playUrl = playUrl;
        this.course = course;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Uses playUrl, the JSON built from the course description, together with the course
        // subtitle; the MP4 url checked before the dialog was shown is not passed on.
        LiveLauncher.openReplay(context, playUrl, course.getSubTitle());
    }
}
