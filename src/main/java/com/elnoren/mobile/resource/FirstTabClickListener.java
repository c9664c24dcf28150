/*
 * Click handler that forwards any click to the adapter's callback as selecting tab 0, reading the
 * callback at click time.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final MineAdapter adapter;

    FirstTabClickListener(MineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.callback.onTabSelected(0);
    }
}
