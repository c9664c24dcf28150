/*
 * Click listener that passes the GroupDynamicView's item, read at click time, to onDynamicDeleted,
 * and does nothing while no content listener is set.
 */
package com.elnoren.mobile.group.widget;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final GroupDynamicView groupView;

    DeleteClickListener(GroupDynamicView view) {
        groupView = view;
    }

    @Override
    public void onClick(View v) {
        if (groupView.contentItemListener != null) {
            groupView.contentItemListener.onDynamicDeleted(groupView.dynamicDataInfo);
        }
    }

}
