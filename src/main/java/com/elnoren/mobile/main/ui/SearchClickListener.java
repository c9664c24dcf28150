/*
 * Click handler that starts a search on the search screen when its view is tapped.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final MineSearchActivity activity;

    SearchClickListener(MineSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.search();
    }
}
