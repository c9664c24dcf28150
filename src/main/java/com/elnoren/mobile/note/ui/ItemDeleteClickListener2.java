/*
 * Delete-button handler for one share-range row: it first closes any swiped-open row, then asks
 * the owning fragment to confirm removing that row's item.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class ItemDeleteClickListener2 implements View.OnClickListener {

    final NoteShareRangeFragment2.SelectedItemAdapter adapter;

    final Object item;

    ItemDeleteClickListener2(NoteShareRangeFragment2.SelectedItemAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.listView.closeOpenedItems();
        adapter.fragment.confirmDelete(item);
    }
}
