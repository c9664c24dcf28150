/*
 * Click listener that passes the GroupDynamicView's item, read at click time, to
 * onDynamicReported, and does nothing while no content listener is set.
 */
package com.elnoren.mobile.group.widget;

import android.view.View;

class CommentClickListener implements View.OnClickListener {

    final GroupDynamicView groupView;

    CommentClickListener(GroupDynamicView groupView) {
        this.groupView = groupView;
    }

    @Override
    public void onClick(View v) {
        if (groupView.contentItemListener != null) {
            groupView.contentItemListener.onDynamicReported(groupView.dynamicDataInfo);
        }
    }
}
