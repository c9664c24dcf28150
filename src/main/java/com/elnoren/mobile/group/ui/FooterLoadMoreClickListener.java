/*
 * A tap on the footer's load-more row starts loading only when a listener is set and the footer
 * still reports more to load.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class FooterLoadMoreClickListener implements View.OnClickListener {

    final TopicListFooter owner;

    FooterLoadMoreClickListener(TopicListFooter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null && owner.isCanLoadMore()) {
            owner.showLoading();
        }
    }

}
