/*
 * Dialog button handler that passes the note it was built with to the host's deleteNote; the
 * dialog and the button index are ignored.
 */
package com.elnoren.mobile.login.personalInfo;

import android.content.DialogInterface;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * The confirmed deletion of one's own note.
 */
class DeleteNoteConfirmListener implements DialogInterface.OnClickListener {

    final PersonalDynamicFragment host;
    final DynamicDataInfo info;

    DeleteNoteConfirmListener(PersonalDynamicFragment host, DynamicDataInfo info) {
        this.host = host;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.deleteNote(info);
    }
}
