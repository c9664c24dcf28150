/*
 * Dialog button handler that keeps the resource chosen when the dialog was built and, on click,
 * passes it with its fragment to the static SubjectListFragment.removeResource.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.Resource;

class DeleteResourceClickListener implements DialogInterface.OnClickListener {
    final SubjectListFragment owner;
    final Resource resource;

    DeleteResourceClickListener(SubjectListFragment owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SubjectListFragment.removeResource(owner, resource);
    }
}
