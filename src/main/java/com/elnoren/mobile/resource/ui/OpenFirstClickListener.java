/*
 * Click handler that calls openSubjectList on the fragment it was built with, whichever view was
 * clicked.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class OpenFirstClickListener implements View.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;

    OpenFirstClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSubjectList();
    }
}
