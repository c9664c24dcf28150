/*
 * Click handler made for each row that forwards a delete request for the notice it captured to the
 * adapter's action listener.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.elnoren.mobile.notify.NoticeInfo;

/**
 * 删除按钮逻辑
 *
 */
class DeleteClickListener implements View.OnClickListener {

    final NoticeAdapter.ViewHolder viewHolder;
    final NoticeInfo info;

    DeleteClickListener(NoticeAdapter.ViewHolder viewHolder, NoticeInfo info) {
        this.viewHolder = viewHolder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // While no action listener is set, a tap does nothing.
        if(viewHolder.outer.actionListener != null) {
            viewHolder.outer.actionListener.onDelete(info);
        }
    }
}
