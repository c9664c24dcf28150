/*
 * Passes a check-box toggle to the adapter's selectionListener, together with the Resource bound
 * when this listener was created, so the callback learns which row changed and its new checked
 * state.
 */
package com.elnoren.mobile.resource;

import android.widget.CompoundButton;

class ResCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ResSubjectAdapter adapter;
    final Resource resource;

    ResCheckChangeListener(ResSubjectAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.selectionListener.onCheckedChanged(isChecked, resource);
    }
}
