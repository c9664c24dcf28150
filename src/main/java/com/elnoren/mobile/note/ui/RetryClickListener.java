/*
 * Click handler for the retry control; it only asks the owning list fragment to scroll to the top.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final DynamicListFragment owner;

    RetryClickListener(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.scrollToTop();
    }
}
