/*
 * Click handler for a FolderSelectAdapter row that forwards the position and data captured at bind
 * time to the adapter's callback, and does nothing while no callback is set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    final FolderSelectAdapter outer;
    final int position;
    final Object data;

    ViewClickListener(FolderSelectAdapter folderselectadapter, int position, Object data) {
        outer = folderselectadapter;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        if(null != outer.callback) {
            outer.callback.onItemSelected(position, data);
        }
    }
}
