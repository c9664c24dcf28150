/*
 * Forwards a row checkbox's new checked state, together with the file that row was bound to, to
 * the adapter's SelectionListener; CloudDiskFileAdapter2 installs one per file row in edit mode.
 */
package com.elnoren.mobile.clouddisk;

import android.widget.CompoundButton;

class CheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {
    final CloudDiskFileAdapter2 adapter;
    final CloudDiskFile file;

    CheckedChangeListener2(
            CloudDiskFileAdapter2 adapter, CloudDiskFile file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        adapter.selectionListener.onSelectionChanged(flag, file);
    }

}
