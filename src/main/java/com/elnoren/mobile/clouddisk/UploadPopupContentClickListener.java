/*
 * Empty handler on the popup's content root; registering it makes that root clickable, so taps on
 * it do nothing.
 */
package com.elnoren.mobile.clouddisk;

import android.view.View;

class UploadPopupContentClickListener implements View.OnClickListener {
    final UploadProgressPopup popup;

    UploadPopupContentClickListener(UploadProgressPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
