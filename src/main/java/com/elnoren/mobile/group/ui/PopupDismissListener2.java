/*
 * Hides the TopicView's cover view whenever the popup closes, whether through an item or by
 * dismissal elsewhere.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {

    final TopicView owner;

    PopupDismissListener2(TopicView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.coverView.setVisibility(View.GONE);
    }

}
