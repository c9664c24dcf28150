/*
 * Row button handler that passes its bound Resource to the adapter's actionListener.onDelete; in
 * ResSubjectFragment, onDelete opens the list editor in move mode. It does nothing without a
 * listener.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ResItemMoveListener implements View.OnClickListener {

    final ResSubjectAdapter adapter;
    final Resource resource;

    ResItemMoveListener(ResSubjectAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onDelete(resource);
        }
    }
}
