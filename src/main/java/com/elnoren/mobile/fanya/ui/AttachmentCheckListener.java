/*
 * Forwards one attachment's checkbox state to the edit adapter's selection callback, so toggling a
 * row's box updates the shared selection.
 */
package com.elnoren.mobile.fanya.ui;

import android.widget.CompoundButton;

import com.elnoren.mobile.group.Attachment;

class AttachmentCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MissionEditAdapter adapter;
    final Attachment attachment;

    AttachmentCheckListener(MissionEditAdapter adapter, Attachment attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The callback is read from the adapter at each toggle, not captured when the listener is
        // built.
        adapter.selectionCallback.onSelectionChanged(isChecked, attachment);
    }
}
