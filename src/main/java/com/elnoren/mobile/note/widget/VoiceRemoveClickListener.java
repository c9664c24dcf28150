/*
 * Remove-button handler for a voice card, set only when status is 1; it forwards the click to the
 * inherited notifyListeners.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class VoiceRemoveClickListener implements View.OnClickListener {
    final VoiceAttachmentView attachmentView;

    VoiceRemoveClickListener(VoiceAttachmentView attachmentView) {
        this.attachmentView = attachmentView;
    }

    @Override
    public void onClick(View v) {
        attachmentView.notifyListeners();
    }
}
