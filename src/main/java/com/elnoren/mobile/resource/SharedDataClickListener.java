/*
 * Click handler bound to one SharedData item that forwards it to the adapter callback's
 * onSharedDataClick, reading the callback at click time.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.attention.model.SharedData;

class SharedDataClickListener implements View.OnClickListener {
    final MineAdapter adapter;
    final SharedData data;

    SharedDataClickListener(MineAdapter adapter, SharedData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        adapter.callback.onSharedDataClick(data);
    }
}
