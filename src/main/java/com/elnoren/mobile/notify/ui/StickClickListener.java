/*
 * Click handler made for each row that toggles a notice's pin state through the adapter's action
 * listener.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.elnoren.mobile.notify.NoticeInfo;

/**
 * 置顶按钮逻辑
 *
 */
class StickClickListener implements View.OnClickListener {

    final NoticeAdapter.ViewHolder viewHolder;
    final NoticeInfo info;

    StickClickListener(NoticeAdapter.ViewHolder viewHolder, NoticeInfo info) {
        this.viewHolder = viewHolder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if(viewHolder.outer.actionListener != null) {
            // The choice uses the top flag captured at bind time: a pinned notice (top 1) asks to
            // cancel, any other value asks to pin.
            if(info.getTop() == 1){
                viewHolder.outer.actionListener.onCancelStick(info);
            }else {
                viewHolder.outer.actionListener.onStick(info);
            }
        }
    }
}
