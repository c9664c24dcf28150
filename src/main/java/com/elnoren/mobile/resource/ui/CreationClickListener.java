/*
 * Forwards a click on the header's creation item to the owning view's item listener, and does
 * nothing when no listener is set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class CreationClickListener implements View.OnClickListener {
    final MineHeaderView owner;

    CreationClickListener(MineHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemListener != null) {
            owner.itemListener.onCreationClick();
        }
    }
}
