/*
 * Click handler for the toolbar's left button on the search screen; it acts like the system back
 * key.
 */
package com.elnoren.mobile.common;

import android.view.View;

class SearchBackButtonListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchBackButtonListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
