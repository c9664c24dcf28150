/*
 * Per-row click handler that passes its SharedData item to the adapter's listener, read at click
 * time; with no listener set, the click does nothing.
 */
package com.elnoren.mobile.attention.adapter;

import android.view.View;

import com.elnoren.mobile.attention.model.SharedData;

class DataClickAdapterListener implements View.OnClickListener {
	final SharedDataAdapter adapter;
	final SharedData item;

	DataClickAdapterListener(SharedDataAdapter adapter, SharedData item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onDataClick(item);
		}
	}
}
