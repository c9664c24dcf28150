/*
 * Click listener that passes the GroupDynamicView's item, read at click time, to onDynamicPraised,
 * and does nothing while no content listener is set.
 */
package com.elnoren.mobile.group.widget;

import android.view.View;

class ReplyLayoutClickListener implements View.OnClickListener {
    final GroupDynamicView groupView;

    ReplyLayoutClickListener(GroupDynamicView view) {
        groupView = view;
    }

    @Override
    public void onClick(View v) {
        if (groupView.contentItemListener != null) {
            groupView.contentItemListener.onDynamicPraised(groupView.dynamicDataInfo);
        }
    }
}
