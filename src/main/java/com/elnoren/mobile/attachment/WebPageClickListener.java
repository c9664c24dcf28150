/*
 * Forwards a tap on the web-page attachment to the view's operation callback with its attachment.
 * Taps inside the default fast-click window are dropped, and a null callback would throw.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

import com.android.common.utils.CommonUtils;

class WebPageClickListener implements View.OnClickListener {

    final WebPageAttachmentView owner;

    WebPageClickListener(WebPageAttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        owner.callback.onOperation(owner.attachment);
    }
}
