/*
 * Delete-badge handler for one image tile: it calls removeImage on the adapter's enclosing
 * fragment with the position captured when the tile was bound.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class DeleteClickListener3 implements View.OnClickListener {
    final TopicEditFragment.ImageGridAdapter adapter;
    final int position;

    DeleteClickListener3(TopicEditFragment.ImageGridAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.removeImage(position);
    }

}
