/*
 * Positive-button handler for the mobile-network warning dialog: when the user confirms, it plays
 * the stored FileRelation through the owning VideoAttachmentView's playFile, which starts the
 * player on the relation's URL.
 */
package com.elnoren.mobile.note.widget;

import android.content.DialogInterface;

import com.elnoren.mobile.note.bean.FileRelation;

class ConfirmPlayListener implements DialogInterface.OnClickListener {
    final VideoAttachmentView attachmentView;
    final FileRelation relation;

    ConfirmPlayListener(VideoAttachmentView attachmentView,
            FileRelation relation) {
        this.attachmentView = attachmentView;
        this.relation = relation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        attachmentView.playFile(relation);
    }
}
