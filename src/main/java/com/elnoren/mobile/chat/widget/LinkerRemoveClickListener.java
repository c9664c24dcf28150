/*
 * Remove-button handler for a link card that forwards the tap to the view's notifyListeners;
 * LinkerAttachment installs it only when status is 1.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class LinkerRemoveClickListener implements View.OnClickListener {
    final LinkerAttachment attachmentView;

    LinkerRemoveClickListener(LinkerAttachment linkerAttachment) {
        this.attachmentView = linkerAttachment;
    }

    @Override
    public void onClick(View v) {
        this.attachmentView.notifyListeners();
    }
}
