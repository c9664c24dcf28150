/*
 * Forwards each check change of a compound button to the owning adapter's listener, paired with
 * the attachment this listener was built for. The adapter's listener field is dereferenced without
 * a check, so it must be set before any toggle.
 */
package com.elnoren.mobile.fanya;

import android.widget.CompoundButton;

import com.elnoren.mobile.group.Attachment;

class AttachmentCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AttachmentAdapter owner;
    final Attachment attachment;

    AttachmentCheckListener(AttachmentAdapter owner, Attachment attachment) {
        this.owner = owner;
        this.attachment = attachment;
    }


    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        this.owner.listener.onCheckChanged(isChecked, this.attachment);
    }

}
