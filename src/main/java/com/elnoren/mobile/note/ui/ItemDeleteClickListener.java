/*
 * Click handler for a row's swipe-revealed delete action. It closes any open swiped row, then asks
 * the fragment to confirm deleting the row's item.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class ItemDeleteClickListener implements android.view.View.OnClickListener {
	final NoteEditFragment.EditItemAdapter adapter;
	final Object item;
	
	ItemDeleteClickListener(NoteEditFragment.EditItemAdapter editItemAdapter, Object item){
		adapter = editItemAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.getFragment().listView.closeOpenedItems();
		adapter.getFragment().confirmDelete(item);
	}
	
}
