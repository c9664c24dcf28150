/*
 * Click handler for a folder row's enter view; it asks the adapter's callback to open the row's
 * folder, and the adapter attaches it only when canEnterFolder allows it.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

class FolderClickListener implements View.OnClickListener {
    final GroupSelectorAdapter adapter;
    final Group group;
    FolderClickListener(GroupSelectorAdapter adapter, Group group){
        this.adapter=adapter;
        this.group=group;
    }
    @Override
    public void onClick(View v) {
        adapter.callback.onEnterFolder(group);
    }
}
