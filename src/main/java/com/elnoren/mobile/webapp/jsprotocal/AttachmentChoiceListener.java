/*
 * Maps a label picked in the attachment options popup to one action on its
 * SelectOptionBarJsProtocol, then schedules the popup's dismissal. Labels are compared with
 * strings read from the protocol's host activity, so only text equal to the current resources
 * matches.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.forward.ForwardOptionsPopup;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

class AttachmentChoiceListener implements ForwardOptionsPopup.OptionSelectListener {
    final SelectOptionBarJsProtocol protocol;

    AttachmentChoiceListener(SelectOptionBarJsProtocol selectOptionBarJsProtocol) {
        this.protocol = selectOptionBarJsProtocol;
    }

    @Override
    public void onOptionSelected(String menuDes) {
        // The branches are checked in order and at most one runs. A label that matches none of
        // them still reaches the dismissal step below.
        if (StringUtils3.isEqual(menuDes, this.protocol.hostActivity.getString(R.string.attach_picture))) {
            this.protocol.openAlbum();
        } else if (StringUtils3.isEqual(menuDes, this.protocol.hostActivity.getString(R.string.attach_take_pic))) {
            this.protocol.takePhoto();
        } else if (StringUtils3.isEqual(menuDes, this.protocol.hostActivity.getString(R.string.attach_note))) {
            this.protocol.openNoteSelector();
        } else if (StringUtils3.isEqual(menuDes, this.protocol.hostActivity.getString(R.string.attach_my))) {
            this.protocol.openResourceSelector();
        } else if (StringUtils3.isEqual(menuDes, this.protocol.hostActivity.getString(R.string.attach_yun_pan))) {
            this.protocol.showCloudPicker();
        } else if (StringUtils3.isEqual(menuDes, this.protocol.hostActivity.getString(R.string.attach_resource))) {
            this.protocol.openWebAppViewer();
        } else if (StringUtils3.isEqual(menuDes, this.protocol.hostActivity.getString(R.string.attach_video))) {
            FileChooserProtocol.openVideoPicker(this.protocol.hostActivity, SelectOptionBarJsProtocol.REQUEST_VIDEO_PICK, SelectOptionBarJsProtocol.REQUEST_VIDEO_CAPTURE);
        }
        // Dismissal is posted 10 ms later through the protocol's handler, and DismissPopupTask
        // skips it once the activity is finishing.
        this.protocol.handler.postDelayed(new DismissPopupTask(this), 10);
    }
}
