/*
 * Toggles the selection of one grid image. It flips the checkbox, shows the mask when checked and
 * hides it otherwise, then reports the new state to the adapter's listener. With no listener, only
 * the views change.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class SelectClickListener implements View.OnClickListener {

    final ImageGridAdapter.ImageViewHolder holder;
    final int position;

    SelectClickListener(ImageGridAdapter.ImageViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
        if (holder.checkBox.isChecked()) {
            holder.mask.setVisibility(View.VISIBLE);
        } else {
            holder.mask.setVisibility(View.GONE);
        }
        if (holder.outer.listener != null) {
            holder.outer.listener.onSelectChanged(holder.checkBox, holder.mask, position, holder.checkBox.isChecked());
        }
    }
}
