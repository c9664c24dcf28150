/*
 * Handles taps on a title-level chapter row. In edit mode it flips the row's checkbox and reports
 * the new state to the adapter's selection listener; otherwise it passes the chapter on as an
 * action.
 */
package com.elnoren.mobile.downloadspecial;

import android.view.View;

import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;

/*package*/ class ChapterContainerClickListener implements View.OnClickListener {
    final ChapterDownloadAdapter adapter;
    final ChapterDownloadAdapter.ChapterViewHolder holder;
    final ChildrenBean bean;
    
    ChapterContainerClickListener(ChapterDownloadAdapter adapter, ChapterDownloadAdapter.ChapterViewHolder holder, ChildrenBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }
    
    @Override
    public void onClick(View v) {
        // isChecked holds the state before the flip. A box that was unchecked and becomes checked
        // goes to onChapterClick, and one that was checked and becomes unchecked goes to
        // onChapterSelected.
        if (adapter.editMode) {
            boolean isChecked = holder.checkBox.isChecked();
            holder.checkBox.setChecked(!isChecked);
            if (!isChecked) {
                adapter.selectionListener.onChapterClick(bean);
            } else {
                adapter.selectionListener.onChapterSelected(bean);
            }
        } else if (adapter.selectionListener != null) {
            adapter.selectionListener.onChapterAction(bean);
        }
    }
}
