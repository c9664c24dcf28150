/*
 * Click handler that calls openTopicMarket on the fragment it was built with, whichever view was
 * clicked.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class OpenSecondClickListener implements View.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;

    OpenSecondClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openTopicMarket();
    }
}
