/*
 * Click handler for a row's cancel-remind action. It forwards that row's homework to the adapter's
 * action listener, and does nothing when no listener has been registered.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.mobile.fanya.HomeworkInfo;

class CancelRemindClickListener implements View.OnClickListener {

    final HomeworkAdapter.ViewHolder holder;
    final HomeworkInfo info;

    CancelRemindClickListener(HomeworkAdapter.ViewHolder holder, HomeworkInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onCancelRemind(info);
        }
    }
}
