/*
 * Click listener that, when a content listener is set on the given GroupDynamicView, passes that
 * view's current item to onDynamicCommented.
 */
package com.elnoren.mobile.group.widget;

import android.view.View;

class AddFriendClickListener implements View.OnClickListener {
    final GroupDynamicView groupView;

    AddFriendClickListener(GroupDynamicView view) {
        groupView = view;
    }

    @Override
    public void onClick(View v) {
        if (groupView.contentItemListener != null) {
            groupView.contentItemListener.onDynamicCommented(groupView.dynamicDataInfo);
        }
    }
}
