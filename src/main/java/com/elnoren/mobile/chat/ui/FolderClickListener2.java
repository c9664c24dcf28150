/*
 * Holds one folder and, when clicked, hands it to the adapter's OnFolderClickListener. The
 * listener is read at click time, so a null listener makes the click do nothing.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.bean.ConversationFolder;

class FolderClickListener2 implements View.OnClickListener
{
    final ConversationFolder folder;
    final ConversationFolderAdapter adapter;
    
    FolderClickListener2(ConversationFolderAdapter adapter, final ConversationFolder folder)
    {
        this.adapter = adapter;
        this.folder = folder;
    }
    
    public void onClick(View v)
    {
        if (adapter.listener != null)
            adapter.listener.onFolderClick(folder);
    }
}
