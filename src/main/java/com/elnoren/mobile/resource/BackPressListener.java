/*
 * Forwards a BackHandler back event to the fragment's activity as an ordinary back press.
 */
package com.elnoren.mobile.resource;

import com.gartetor.widget.BackHandler;

class BackPressListener implements BackHandler.OnBackListener {
    final ResourceFragment fragment;

    BackPressListener(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBack() {
        fragment.getActivity().onBackPressed();
    }
}
