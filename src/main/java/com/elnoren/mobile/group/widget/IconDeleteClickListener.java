/*
 * Click listener that passes the GroupDynamicView's item, read at click time, to onDynamicHidden,
 * and does nothing while no content listener is set.
 */
package com.elnoren.mobile.group.widget;

import android.view.View;

class IconDeleteClickListener implements View.OnClickListener {
    final GroupDynamicView groupView;

    IconDeleteClickListener(GroupDynamicView view) {
        groupView = view;
    }

    @Override
    public void onClick(View v) {
        if (groupView.contentItemListener != null) {
            groupView.contentItemListener.onDynamicHidden(groupView.dynamicDataInfo);
        }
    }
}
