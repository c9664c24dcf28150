/*
 * Click handler for the title bar's left button on the search screen; it acts like back.
 */
package com.elnoren.mobile.common;

import android.view.View;

class SearchBackListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchBackListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
