/*
 * Click handler for the popup's second item: when holder.listener is set, it reports
 * onTopicSelected first and then dismisses the PopupWindow; otherwise the click is ignored and the
 * popup stays open.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.PopupWindow;

class PopupSecondItemListener implements View.OnClickListener {

    final ForwardSelectPopup holder;
    final PopupWindow popup;

    PopupSecondItemListener(ForwardSelectPopup holder, PopupWindow popup) {
        this.holder = holder;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onTopicSelected();
            popup.dismiss();
        }
    }
}
