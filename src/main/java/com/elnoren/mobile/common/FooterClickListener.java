/*
 * Click listener on the footer view itself; unlike the inner listener, it checks for the idle
 * status before calling loadMore.
 */
package com.elnoren.mobile.common;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

    final LoadMoreFooter footer;

    FooterClickListener(LoadMoreFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        if (footer.status == LoadMoreFooter.STATUS_IDLE) {
            footer.loadMore();
        }
    }
}
