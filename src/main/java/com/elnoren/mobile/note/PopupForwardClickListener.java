/*
 * Click handler for the forward button in the popup opened by showForwardPopup. It dismisses that
 * popup if it is still showing, then forwards the captured attachment through
 * AttachmentForwardMenus.forwardAttachment.
 */
package com.elnoren.mobile.note;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.Attachment;

final class PopupForwardClickListener implements View.OnClickListener {

    final PopupWindow window;
    final Context context;
    final Attachment attachment;

    PopupForwardClickListener(PopupWindow window, Context context, Attachment attachment) {
        this.window = window;
        this.context = context;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }

        AttachmentForwardMenus.forwardAttachment(context, attachment);
    }

}
