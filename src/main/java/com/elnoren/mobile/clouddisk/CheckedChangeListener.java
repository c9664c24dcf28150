/*
 * Forwards each checkbox toggle, with the row's bound item, to the adapter's selectionListener;
 * the adapter detaches it before its own setChecked, so binding a row does not report a change.
 */
package com.elnoren.mobile.clouddisk;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CloudDiskFileAdapter adapter;
    final CloudDiskFile item;

    CheckedChangeListener(CloudDiskFileAdapter adapter, CloudDiskFile item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        adapter.selectionListener.onSelectionChanged(b, item);
    }
}
