/*
 * Click handler that calls openDownloadCenter on the fragment it holds, whichever view was
 * clicked.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;

    RefreshClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openDownloadCenter();
    }
}
