/*
 * Click handler that calls openCloudDisk on the fragment it holds, whichever view was clicked.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class LoadClickListener implements View.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;

    LoadClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCloudDisk();
    }
}
