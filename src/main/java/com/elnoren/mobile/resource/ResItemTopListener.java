/*
 * Row button handler that passes its bound Resource to the adapter's actionListener.onTop, where
 * ResSubjectFragment toggles the row's topsign. It does nothing without a listener.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ResItemTopListener implements View.OnClickListener {

    final ResSubjectAdapter adapter;
    final Resource resource;

    ResItemTopListener(ResSubjectAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onTop(resource);
        }
    }
}
