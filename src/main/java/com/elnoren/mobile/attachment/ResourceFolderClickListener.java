/*
 * Opens a resource folder by asking ResourceSelectorFragment.createIntent for an Intent built from
 * the resource captured at bind time. The Intent is started from the view's context, and nothing
 * happens when the factory returns null.
 */
package com.elnoren.mobile.attachment;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.resource.AttResource;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;

// 打开资源文件夹
/* package */ class ResourceFolderClickListener implements View.OnClickListener {
    final FolderAttachmentView folderView;
    final AttResource resource;

    /* package */ ResourceFolderClickListener(FolderAttachmentView folderView, AttResource resource) {
        this.folderView = folderView;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ResourceSelectorFragment.createIntent(folderView.getContext(), resource);
        if (intent != null) {
            folderView.getContext().startActivity(intent);
        }
    }
}
