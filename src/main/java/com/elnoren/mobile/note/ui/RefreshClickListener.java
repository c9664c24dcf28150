/*
 * Click handler that scrolls the owning list fragment back to the top through its scrollToTop
 * method.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final DynamicListFragment owner;

    RefreshClickListener(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.scrollToTop();
    }
}
