/*
 * Refreshes the member list of a course-group screen when flower-petal data changes, by asking the
 * fragment's member adapter to redraw; it does nothing while that adapter is still null.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.fanya.flower.FlowerPetalManager;

class AdapterRefreshListener implements FlowerPetalManager.DataChangedListener {
    final CourseGroupDetailFragment fragment;

    AdapterRefreshListener(CourseGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        if (fragment.memberAdapter != null) {
            fragment.memberAdapter.notifyDataSetChanged();
        }
    }
}
