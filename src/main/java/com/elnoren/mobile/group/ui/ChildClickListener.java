/*
 * Opens the attachment behind a tapped child row of the fragment's expandable mission list,
 * reading it from the fragment's adapter by group and child position.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.group.Attachment;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final MissionListFragment fragment;

    ChildClickListener(MissionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // When CommonUtils.isFastClick reports a rapid repeat, the tap is reported as unhandled
        // and no attachment is opened.
        if (CommonUtils.isFastClick()) {
            return false;
        }
        Attachment attachment = (Attachment) fragment.adapter.getChild(groupPosition, childPosition);
        fragment.openAttachment(attachment);
        return true;
    }
}
