/*
 * Click handler that calls openAppList on the fragment it was built with, whichever view was
 * clicked.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class OpenThirdClickListener implements View.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;

    OpenThirdClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openAppList();
    }
}
