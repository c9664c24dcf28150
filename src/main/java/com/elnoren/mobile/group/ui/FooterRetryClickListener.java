/*
 * Retry handler that showLoadMore puts on the load-more row; a click restarts loading through
 * showLoading.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class FooterRetryClickListener implements View.OnClickListener {

    final GroupInfoFooterView footer;

    FooterRetryClickListener(GroupInfoFooterView footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        footer.showLoading();
    }
}
