/*
 * Forwards a delete-icon click to the adapter's listener with the row position captured at bind
 * time; with no listener set the click is ignored.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {
	final BestLibsListAdapter adapter;

	final int position;

	DeleteClickListener2(BestLibsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onDelete(position);
		}
	}
}
