/*
 * Sends clicks on the title bar's left button to SearchActivity.onBackPressed, so the search
 * delegate can intercept them.
 */
package com.elnoren.mobile.app;

import android.view.View;

class TitleBackListener implements View.OnClickListener {
    final SearchActivity host;

    TitleBackListener(SearchActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.onBackPressed();
    }
}
