/*
 * Opens the bound resource on click with an Intent built by ResourceSelectorFragment.createIntent.
 * When that returns null nothing is started, so a resource it cannot build an Intent for is
 * ignored without any feedback.
 */
package com.elnoren.mobile.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.resource.AttResource;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;

class ResourceClickListener implements View.OnClickListener {
    final FolderAttachmentView owner;
    final AttResource attResource;
    ResourceClickListener(FolderAttachmentView folderAttachmentView,AttResource attResource) {
        this.owner=folderAttachmentView;
        this.attResource=attResource;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ResourceSelectorFragment.createIntent(owner.getContext(), attResource);
        if (intent != null) {
            owner.getContext().startActivity(intent);
        }
    }
}
