/*
 * Forwards a click on the header's first item to the owning view's onCollectionClick, and does
 * nothing while no listener is set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class CollectionClickListener implements View.OnClickListener {
    final MineHeaderView owner;

    CollectionClickListener(MineHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemListener != null) {
            owner.itemListener.onCollectionClick();
        }
    }
}
