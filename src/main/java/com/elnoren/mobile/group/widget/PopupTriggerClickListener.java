/*
 * Forwards a click to the owning GroupDynamicView's item listener as onMoreClick, passing that
 * view's dynamicDataInfo as read at click time. With no listener set, the click does nothing.
 */
package com.elnoren.mobile.group.widget;

import android.view.View;

class PopupTriggerClickListener implements View.OnClickListener {
    final GroupDynamicView owner;

    PopupTriggerClickListener(GroupDynamicView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.contentItemListener != null) {
            owner.contentItemListener.onMoreClick(owner.dynamicDataInfo);
        }
    }
}
