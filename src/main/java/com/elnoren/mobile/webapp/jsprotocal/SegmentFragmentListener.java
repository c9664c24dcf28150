/*
 * Passes a fragment callback on to the SegmentControlActivity's fragment as sendEvent(action,
 * message), swapping the order of the two arguments.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;

class SegmentFragmentListener implements WebAppViewerFragment.FragmentListener {
    final SegmentControlActivity activity;

    SegmentFragmentListener(SegmentControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void fragmentCallBack(String message, String action) {
        activity.fragment.sendEvent(action, message);
    }
}
