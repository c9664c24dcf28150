/*
 * Click listener that sends onDynamicLongPress the DynamicDataInfo captured when it was built, not
 * the view's current one; GroupDynamicView makes a new one for each bound item.
 */
package com.elnoren.mobile.group.widget;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

class NotebookClickListener implements View.OnClickListener {
    final GroupDynamicView groupView;
    final DynamicDataInfo info;

    NotebookClickListener(GroupDynamicView view, DynamicDataInfo dynamicDataInfo) {
        groupView = view;
        info = dynamicDataInfo;
    }

    @Override
    public void onClick(View v) {
        if (groupView.contentItemListener != null) {
            groupView.contentItemListener.onDynamicLongPress(info);
        }
    }
}
