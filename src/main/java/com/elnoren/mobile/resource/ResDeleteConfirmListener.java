/*
 * Confirm-button handler for the delete dialog: it hands the Resource captured at construction to
 * the fragment's deleteResource, which starts the ResourceManager3 request.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

class ResDeleteConfirmListener implements DialogInterface.OnClickListener {

    final ResSubjectFragment fragment;
    final Resource resource;

    ResDeleteConfirmListener(ResSubjectFragment fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.deleteResource(resource);
    }
}
