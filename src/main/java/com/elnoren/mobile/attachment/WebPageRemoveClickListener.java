/*
 * Remove-button handler: it tells the view's listeners through notifyListeners, with no fast-click
 * guard.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class WebPageRemoveClickListener implements View.OnClickListener {

    final WebPageAttachmentView owner;

    WebPageRemoveClickListener(WebPageAttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.notifyListeners();
    }
}
