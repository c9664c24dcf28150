/*
 * Click handler that opens the topic market through the fragment, whichever view was clicked.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final ResourceFragment fragment;

    RefreshClickListener2(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openTopicMarket();
    }
}
