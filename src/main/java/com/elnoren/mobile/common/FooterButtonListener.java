/*
 * Click listener on the footer's inflated content; it calls loadMore, which ignores the click
 * while loading, ended or disabled.
 */
package com.elnoren.mobile.common;

import android.view.View;

class FooterButtonListener implements View.OnClickListener {

    final LoadMoreFooter footer;

    FooterButtonListener(LoadMoreFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        footer.loadMore();
    }

}
