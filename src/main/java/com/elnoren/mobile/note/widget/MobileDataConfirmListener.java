/*
 * Positive-button handler for the mobile-data warning dialog: confirming streams the captured
 * relation's URL through VideoAttachmentView2.playRelation, without any further network check.
 */
package com.elnoren.mobile.note.widget;

import android.content.DialogInterface;

import com.elnoren.mobile.note.bean.FileRelation;

class MobileDataConfirmListener implements DialogInterface.OnClickListener {
    final VideoAttachmentView2 owner;
    final FileRelation relation;

    MobileDataConfirmListener(VideoAttachmentView2 owner, FileRelation relation) {
        this.owner = owner;
        this.relation = relation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog registers this only on its positive button, so which is not checked.
        owner.playRelation(relation);
    }
}
