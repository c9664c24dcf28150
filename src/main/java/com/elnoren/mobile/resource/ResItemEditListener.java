/*
 * Row button handler that passes its bound Resource to the adapter's actionListener.onEdit;
 * ResSubjectFragment acts on it only for folder rows. It does nothing without a listener.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ResItemEditListener implements View.OnClickListener {

    final ResSubjectAdapter adapter;
    final Resource resource;

    ResItemEditListener(ResSubjectAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onEdit(resource);
        }
    }
}
