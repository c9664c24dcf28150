/*
 * Click listener that triggers the activity's back press, unless the owning ImageViewerFragment
 * reports through isBackHandled that it has already handled back.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class BackPressOnClickListener implements View.OnClickListener {
    final ImageViewerFragment owner;
    BackPressOnClickListener(ImageViewerFragment owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        if (!owner.isBackHandled()) {
            owner.getActivity().onBackPressed();
        }
    }
}
