/*
 * Keeps the activity's selected-attachment collection in step with checkbox changes. It also
 * reports whether an attachment is selected, so the adapter can restore check state on rebind.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.group.Attachment;

class AttachmentSelectionListener implements MissionEditAdapter.ItemSelectionCallback {
    final MissionEditActivity activity;

    AttachmentSelectionListener(MissionEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isSelected(Attachment attachment) {
        return activity.selectedAttachments.contains(attachment);
    }

    @Override
    public void onSelectionChanged(boolean isSelected, Attachment attachment) {
        if (isSelected) {
            activity.selectedAttachments.add(attachment);
        } else {
            activity.selectedAttachments.remove(attachment);
        }
        // Runs after every add or remove, so the toolbar reflects the new selection.
        activity.updateToolbar();
    }
}
