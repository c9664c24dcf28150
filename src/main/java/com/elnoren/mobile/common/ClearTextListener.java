/*
 * Click handler that empties the search activity's keyword box, which then runs that activity's
 * text watcher.
 */
package com.elnoren.mobile.common;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final SearchActivity activity;

    ClearTextListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.keywordEditText.setText("");
    }
}
