/*
 * Forwards a click to SearchActivity.confirmSelection; SearchActivity attaches this listener to
 * its right button only in choice mode.
 */
package com.elnoren.mobile.app;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final SearchActivity host;

    ConfirmClickListener(SearchActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.confirmSelection();
    }
}
