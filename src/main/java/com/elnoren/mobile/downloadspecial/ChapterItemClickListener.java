/*
 * Handles taps on child chapter rows. In edit mode, or when the chapter has a download URL, it
 * toggles the checkbox and reports the new state. Otherwise it only reports a click. The adapter's
 * selection listener must be set before any tap.
 */
package com.elnoren.mobile.downloadspecial;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;

/*package*/ class ChapterItemClickListener implements View.OnClickListener {
    final ChapterDownloadAdapter adapter;
    final ChildrenBean bean;
    final ChapterDownloadAdapter.ChapterViewHolder holder;
    
    ChapterItemClickListener(ChapterDownloadAdapter adapter, ChildrenBean bean, ChapterDownloadAdapter.ChapterViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        //处理子节点
        if (adapter.editMode || !TextUtils.isEmpty(bean.getDownUrl())) {
            // The state before the flip picks the callback: unchecked to checked calls
            // onChapterClick, checked to unchecked calls onChapterSelected.
            boolean isChecked = holder.checkBox.isChecked();
            holder.checkBox.setChecked(!isChecked);
            if (!isChecked) {
                adapter.selectionListener.onChapterClick(bean);
            } else {
                adapter.selectionListener.onChapterSelected(bean);
            }
        } else {
            // The checkbox is left as it is here, so the listener sees a click with no change in
            // selection.
            adapter.selectionListener.onChapterClick(bean);
        }
    }
}
