package com.elnoren.mobile.resource.ui;

import android.view.View;

/**
 * Forwards a tap on item 2; nothing happens when no listener is set.
 */
class HeaderCollectionClickListener implements View.OnClickListener {
    final MineHeaderView owner;

    HeaderCollectionClickListener(MineHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemListener != null) {
            owner.itemListener.onHeaderCollectionClick();
        }
    }
}
