/*
 * Handles clicks on a title row. It flips the row's checkbox and reports the new state through the
 * adapter's listener: onSelect if the box was unchecked before the click, onDeselect otherwise.
 * The listener is read at click time and must be non-null.
 */
package com.elnoren.mobile.downloadspecial;

import android.view.View;

import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;

class ChapterTitleClickListener implements View.OnClickListener {

    final ChapterSelectAdapter adapter;
    final ChapterSelectAdapter.ItemViewHolder holder;
    final ChildrenBean bean;

    ChapterTitleClickListener(ChapterSelectAdapter adapter, ChapterSelectAdapter.ItemViewHolder holder, ChildrenBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        boolean current = holder.checkBox.isChecked();
        holder.checkBox.setChecked(!current);
        if (!current) {
            adapter.listener.onSelect(bean);
        } else {
            adapter.listener.onDeselect(bean);
        }
    }
}
