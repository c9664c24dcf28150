/*
 * Title bar back button listener: clicks reach the data list fragment's onBackPressed, as a back
 * press would.
 */
package com.elnoren.mobile.common;

import android.view.View;

class TitleBackClickListener implements View.OnClickListener {

    final DataListFragment owner;

    TitleBackClickListener(DataListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.onBackPressed();
    }
}
