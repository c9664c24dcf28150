/*
 * Positive-button handler for the delete confirmation; it passes the resource captured at
 * construction to the search fragment's deleteResource, which starts the request through
 * ResourceManager3.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final SubjectItemListener owner;
    final Resource resource;

    DeleteConfirmListener2(SubjectItemListener owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // 删除
        owner.fragment.deleteResource(resource);
    }
}
