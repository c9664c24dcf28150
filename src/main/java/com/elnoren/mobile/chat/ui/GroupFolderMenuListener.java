/*
 * Maps the folder popup menu's callbacks to actions on the folder fragment: creating a sub-folder,
 * creating a notice, picking people, adding a friend and marking the folder read. onMove and
 * onRemove do nothing. Every action reads the fragment's host activity, folder or folder cache at
 * call time.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;

import com.elnoren.mobile.chat.widget.PopupMenuHelper;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.notify.ui.CreateNoticeActivity;

class GroupFolderMenuListener implements PopupMenuHelper.MenuCallback {
    final FolderConversationFragment fragment;

    GroupFolderMenuListener(FolderConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete() {
        // Starts folder creation tagged with TYPE_17 and with the current folder's id as pid.
        // onNewFolder also goes through this path.
        Intent intent = new Intent(fragment.hostActivity, CreateConversationFolderActivity.class);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_17);
        intent.putExtra("pid", fragment.folder.getId());
        fragment.startActivity(intent);
    }

    @Override
    public void onNewFolder() {
        // The folder menu's "new folder" item: a sub-folder of the folder shown.
        onDelete();
    }

    @Override
    public void onMarkRead() {
        Intent intent = new Intent(fragment.hostActivity, CreateNoticeActivity.class);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_17);
        fragment.startActivity(intent);
    }

    @Override
    public void onPin() {
        fragment.openSelectPersonForMessage();
    }

    @Override
    public void onMove() {
    }

    @Override
    public void onConversation() {
        fragment.openAddFriend();
    }

    @Override
    public void onClearUnread() {
        String folderId = fragment.folder.getId();
        // The system message folder is recognised by a fixed id and uses its own mark-read method.
        // Every other folder goes through markFolderRead; both receive the fragment's cached
        // folder data.
        if ("SYSTEM_MSG_FOLDER".equals(folderId)) {
            fragment.markSystemFolderRead(fragment.folderCache);
        } else {
            fragment.markFolderRead(fragment.folderCache);
        }
    }

    @Override
    public void onRemove() {
    }
}
