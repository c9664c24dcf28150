/*
 * Click handler for the load-more row that switches the footer into its loading state through
 * showLoading.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class FooterLoadMoreListener implements View.OnClickListener {

    final GroupInfoFooterView footer;

    FooterLoadMoreListener(GroupInfoFooterView footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        footer.showLoading();
    }
}
