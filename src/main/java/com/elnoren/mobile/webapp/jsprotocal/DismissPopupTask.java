/*
 * Runnable posted by AttachmentChoiceListener that dismisses the protocol's option popup, skipping
 * the call when the host activity is already finishing.
 */
package com.elnoren.mobile.webapp.jsprotocal;

class DismissPopupTask implements Runnable {
    final AttachmentChoiceListener listener;

    DismissPopupTask(AttachmentChoiceListener attachmentChoiceListener) {
        this.listener = attachmentChoiceListener;
    }

    @Override
    public void run() {
        if (!this.listener.protocol.hostActivity.isFinishing()) {
            this.listener.protocol.optionPopup.dismiss();
        }
    }
}
