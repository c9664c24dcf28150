/*
 * Routes a choice from the forward editor's attachment popup to the matching action on the owning
 * ForwardEditActivity. The item id is compared as a string against localized resource strings, so
 * the popup must pass back text equal to one of those strings for any action to run.
 */
package com.elnoren.mobile.forward;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

class AttachMenuItemListener implements ForwardOptionsPopup.OptionSelectListener {
    final ForwardEditActivity owner;

    AttachMenuItemListener(ForwardEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onOptionSelected(String itemId) {
        // Branches are tested in order and the first match wins. An id that matches none of the
        // fourteen strings, including null, does nothing.
        if (StringUtils3.equals(itemId, owner.getString(R.string.attach_picture))) {
            owner.openAlbum();
        } else if (StringUtils3.equals(itemId, owner.getString(R.string.attach_take_pic))) {
            owner.openCamera();
        } else if (StringUtils3.equals(itemId, owner.getString(R.string.attach_note))) {
            owner.openNoteSelector();
        } else if (StringUtils3.equals(itemId, owner.getString(R.string.attach_my))) {
            owner.openResourcePicker();
        } else if (StringUtils3.equals(itemId, owner.getString(R.string.attach_yun_pan))) {
            owner.showCloudDiskMenu();
        } else if (StringUtils3.equals(itemId, owner.getString(R.string.attach_qa))) {
            owner.openFanYaWeb();
        } else if (StringUtils3.equals(itemId, owner.getString(R.string.attach_red_packet))) {
            owner.bindData();
        } else if (StringUtils3.equals(itemId, owner.getString(R.string.attach_live))) {
            owner.openWebAppViewer();
        } else if (StringUtils3.equals(itemId, owner.getString(R.string.attach_sign_in))) {
            owner.loadData();
        } else if (StringUtils3.equals(itemId, owner.getString(R.string.attach_chat_group))) {
            owner.openAttachmentPicker();
        } else if (StringUtils3.equals(itemId, owner.getString(R.string.attach_grouplist))) {
            owner.registerUploadListener();
        } else if (StringUtils3.equals(itemId, owner.getString(R.string.attach_remind))) {
            owner.openRemindPicker();
        } else if (StringUtils3.equals(itemId, owner.getString(R.string.attach_voice))) {
            // Voice does not open a picker. It switches the editor to panel 2, and
            // ConfirmClearListener and VoicePanelCallback later return it to panel 1.
            owner.switchPanel(2);
        } else if (StringUtils3.equals(itemId, owner.getString(R.string.attach_video))) {
            owner.pickVideo();
        }
    }
}
