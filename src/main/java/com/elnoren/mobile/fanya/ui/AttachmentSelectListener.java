/*
 * Connects the adapter's selection callback to the fragment's selectedAttachments list, answering
 * isSelected from it and adding or removing on each change.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.group.Attachment;

class AttachmentSelectListener implements MissionEditAdapter.ItemSelectionCallback {

    final MissionEditFragment fragment;

    AttachmentSelectListener(MissionEditFragment fragment) {
        this.fragment = fragment ;
    }

    @Override
    public boolean isSelected(Attachment attachment)
    {
        return fragment.selectedAttachments.contains(attachment);
    }

    @Override
    public void onSelectionChanged(boolean selected, Attachment attachment)
    {
        if(selected)
            fragment.selectedAttachments.add(attachment);
        else
            fragment.selectedAttachments.remove(attachment);
        // Refreshing after every change enables move and delete on the first pick and disables
        // them when the last one is removed.
        fragment.updateToolbarState();
    }

}
