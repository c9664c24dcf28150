/*
 * Click handler that empties the search box, which in turn fires the activity's text watcher.
 */
package com.elnoren.mobile.app;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final SearchActivity3 activity;

    ClearTextClickListener(SearchActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
    }
}
