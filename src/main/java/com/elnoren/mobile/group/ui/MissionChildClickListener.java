/*
 * Handles a click on a child row by reading the Attachment from the fragment's adapter and passing
 * it to handleAttachmentClick.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.group.Attachment;

class MissionChildClickListener implements ExpandableListView.OnChildClickListener {
    final MissionFragment owner;

    MissionChildClickListener(MissionFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Clicks that CommonUtils.isFastClick flags return false, so the event is not consumed and
        // handleAttachmentClick is skipped.
        if (CommonUtils.isFastClick()) {
            return false;
        }
        Attachment attachment = (Attachment) owner.adapter.getChild(groupPosition, childPosition);

        owner.handleAttachmentClick(attachment);

        return true;
    }
}
