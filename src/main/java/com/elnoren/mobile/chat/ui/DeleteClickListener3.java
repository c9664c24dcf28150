/*
 * Click handler for a row's delete button: passes the row's item to the adapter's delete listener,
 * and does nothing while no listener is set.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.MessageItem;

class DeleteClickListener3 implements View.OnClickListener {
    final MessageItemAdapter.ItemViewHolder holder;
    final MessageItem item;

    DeleteClickListener3(MessageItemAdapter.ItemViewHolder holder, MessageItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.deleteListener != null) {
            holder.adapter.deleteListener.onDelete(item);
        }
    }
}
