/*
 * Click handler that forwards any click to the adapter's callback as selecting tab 1, reading the
 * callback at click time.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final MineAdapter adapter;

    SecondTabClickListener(MineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onTabSelected(1);
    }
}
