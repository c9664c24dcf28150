/*
 * Click handler for the folder name shown in folder mode; it sends the folder taken from the
 * item's tag object to onFolderClick and skips the call when no listener is set.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.bean.ConversationFolder;

class FolderClickListener implements View.OnClickListener
{
    final ConversationListAdapter.ViewHolder holder;
    final ConversationFolder folder;

    FolderClickListener(ConversationListAdapter.ViewHolder holder, ConversationFolder folder) {
        this.holder = holder;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onFolderClick(folder);
        }
    }
}
