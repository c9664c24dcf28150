/*
 * Click handler for the popup's cancel control: it dismisses the given PopupWindow only while
 * holder.listener is non-null and calls no listener method itself, so with a null listener the
 * popup stays open.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelListener2 implements View.OnClickListener {

    final ForwardSelectPopup holder;
    final PopupWindow popup;

    PopupCancelListener2(ForwardSelectPopup holder, PopupWindow popup) {
        this.holder = holder;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            if (holder.listener != null) {
                popup.dismiss();
            }
        }
    }
}
