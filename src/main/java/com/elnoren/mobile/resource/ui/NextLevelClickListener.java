/*
 * Sends the row's item to the adapter's callback as a subfolder to open. The adapter attaches this
 * listener only to Resource rows and only while a callback is set, so the cast and the callback
 * access hold at bind time.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class NextLevelClickListener implements View.OnClickListener {
    final FolderSelectAdapter adapter;
    final Object item;

    NextLevelClickListener(FolderSelectAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onSubFolderClick((Resource) item);
    }
}
