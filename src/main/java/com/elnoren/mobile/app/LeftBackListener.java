/*
 * Sends clicks on the toolbar's left button to SearchActivity.onBackPressed, so the search
 * delegate can intercept them.
 */
package com.elnoren.mobile.app;

import android.view.View;

class LeftBackListener implements View.OnClickListener {
    final SearchActivity host;

    LeftBackListener(SearchActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.onBackPressed();
    }
}
