/*
 * Consumes every group click on the discussion reply list.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.view.View;
import android.widget.ExpandableListView;

class ConsumeGroupClickListener implements
        ExpandableListView.OnGroupClickListener {
    final DiscussDetailActivity activity;

    ConsumeGroupClickListener(DiscussDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true stops the list from toggling groups, so groups stay as expandAllGroups
        // left them.
        return true;
    }
}
