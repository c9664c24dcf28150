package com.elnoren.mobile.resource;

import com.gartetor.widget.SwipeBackLayout;

/**
 * A swipe from the edge goes back, as the back key does.
 */
class ResourceSwipeBackListener implements SwipeBackLayout.OnSwipeBackListener {
    final ResourceFragment fragment;

    ResourceSwipeBackListener(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeBack() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
