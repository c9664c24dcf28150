/*
 * Row button handler that passes its bound Resource to the adapter's actionListener.onMove; in
 * ResSubjectFragment, onMove runs the delete check and confirmation. It does nothing when no
 * action listener is set.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ResItemDeleteListener implements View.OnClickListener {

    final ResSubjectAdapter adapter;
    final Resource resource;

    ResItemDeleteListener(ResSubjectAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onMove(resource);
        }
    }
}
