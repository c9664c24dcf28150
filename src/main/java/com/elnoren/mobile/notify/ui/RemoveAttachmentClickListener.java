/*
 * Removes one attachment from CreateHomeWorkActivity when its delete control is clicked, then
 * redraws the attachments. Fields are checked in order note, noteBook, resource,
 * homeworkAttachment, voteAttachment, qaAttachment; only the first non-null one is removed from
 * its matching list.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

class RemoveAttachmentClickListener implements View.OnClickListener {
    final CreateHomeWorkActivity activity;
    final CreateHomeWorkActivity.AttachmentSource item;

    RemoveAttachmentClickListener(CreateHomeWorkActivity createHomeWorkActivity, CreateHomeWorkActivity.AttachmentSource attachmentSource) {
        this.activity = createHomeWorkActivity;
        this.item = attachmentSource;
    }

    @Override
    public void onClick(View v) {
        if (item.note != null) {
            activity.selectedNotes.remove(item.note);
        } else if (item.noteBook != null) {
            activity.selectedNoteBooks.remove(item.noteBook);
        } else if (item.resource != null) {
            activity.selectedResources.remove(item.resource);
        } else if (item.homeworkAttachment != null) {
            activity.homeworkAttachments.remove(item.homeworkAttachment);
        } else if (item.voteAttachment != null) {
            activity.voteAttachments.remove(item.voteAttachment);
        } else if (item.qaAttachment != null) {
            activity.qaAttachments.remove(item.qaAttachment);
        }
        // Runs even if every field is null, in which case the list is redrawn unchanged.
        activity.refreshAttachments();
    }
}
