/*
 * Click handler that calls openSystemApp on the fragment it was built with, whichever view was
 * clicked.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;

    BackClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSystemApp();
    }
}
