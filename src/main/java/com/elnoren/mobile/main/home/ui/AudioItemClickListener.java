/*
 * Click handler for a row's state icon that reports the row position captured at bind time to the
 * adapter's item listener, passing true, unless the adapter is in edit mode.
 */
package com.elnoren.mobile.main.home.ui;

import android.view.View;

class AudioItemClickListener implements View.OnClickListener
{
	final AudioListAdapter adapter;
	final int position;
	AudioItemClickListener(AudioListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {			
		if (!adapter.editMode) {
			adapter.itemClickListener.onItemClick(position, true);			
		}
	}
}
