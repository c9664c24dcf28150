/*
 * Handles clicks on a sub-chapter row. It flips the row's checkbox and calls the adapter
 * listener's onSelect when the box was unchecked before the click, or onDeselect when it was
 * checked. adapter.listener is read on each click and must be non-null.
 */
package com.elnoren.mobile.downloadspecial;

import android.view.View;

import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;

class SubChapterClickListener implements View.OnClickListener {

    final ChapterSelectAdapter adapter;
    final ChapterSelectAdapter.ItemViewHolder holder;
    final ChildrenBean bean;

    SubChapterClickListener(ChapterSelectAdapter adapter, ChapterSelectAdapter.ItemViewHolder holder, ChildrenBean bean) {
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
