/*
 * Forwards a tap on the add-image slot to the owning SelectedImageAdapter's listener. That
 * listener must already be set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class AddClickListener implements View.OnClickListener {
    final SelectedImageAdapter adapter;

    AddClickListener(SelectedImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAddClicked();
    }
}
