/*
 * Forwards a tap on a row's folder label to the adapter's FolderProvider, passing the folder
 * captured when getView bound that row.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.widget.GroupFolder;

class FolderClickListener implements View.OnClickListener {
  final GroupListAdapter2 adapter;
  final GroupFolder folder;

  FolderClickListener(GroupListAdapter2 adapter, GroupFolder folder) {
    this.adapter = adapter;
    this.folder = folder;
  }

  @Override
  public void onClick(View view) {
    adapter.folderProvider.onFolderClick(folder);
  }
}
