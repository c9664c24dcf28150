/*
 * Click handler for a row's delete action. It forwards that row's homework to the adapter's action
 * listener, and ignores the tap when no listener is set.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.mobile.fanya.HomeworkInfo;

class DeleteClickListener implements View.OnClickListener {

    final HomeworkAdapter.ViewHolder holder;
    final HomeworkInfo info;

    DeleteClickListener(HomeworkAdapter.ViewHolder holder, HomeworkInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onDelete(info);
        }
    }
}
