/*
 * Links the adapter's check boxes to the fragment's selection. isChecked tests membership in
 * selectedAttachments, and each change adds or removes the attachment and then refreshes the save
 * button. Both checks rely on Attachment equality.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.fanya.AttachmentAdapter;
import com.elnoren.mobile.group.Attachment;

class PersonalMissionSelectListener implements AttachmentAdapter.CheckListener {

    final PersonalMissionFragment fragment;

    PersonalMissionSelectListener(PersonalMissionFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean isChecked(Attachment attachment) {
        return fragment.selectedAttachments.contains(attachment);
    }

    @Override
    public void onCheckChanged(boolean isChecked, Attachment attachment) {
        if (isChecked) {
            fragment.selectedAttachments.add(attachment);
        } else {
            fragment.selectedAttachments.remove(attachment);
        }
        fragment.updateSaveButton();
    }
}
