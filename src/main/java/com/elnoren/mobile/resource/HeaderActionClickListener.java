/*
 * Click handler that asks the adapter's callback to reload, reading the callback when the click
 * happens.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class HeaderActionClickListener implements View.OnClickListener {
    final MineAdapter adapter;

    HeaderActionClickListener(MineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.callback.onReload();
    }
}
