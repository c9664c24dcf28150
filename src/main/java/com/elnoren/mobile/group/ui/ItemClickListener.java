/*
 * Reports a tap on an image thumbnail to the adapter's SelectionListener, with the position
 * captured at bind time, when a listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final ImageGridAdapter.ImageViewHolder holder;
    final int position;

    ItemClickListener(ImageGridAdapter.ImageViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.outer.listener != null) {
            holder.outer.listener.onItemClick(position);
        }
    }
}
