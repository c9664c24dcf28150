/*
 * Positive-button style handler for a resource dialog: it clears the fragment's list selection,
 * closes the dialog, and previews the stored resource when the flag is set.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

/**
 * Clears the list selection, dismisses the dialog and optionally previews the resource.
 */
class ResourceDeleteConfirmListener3 implements DialogInterface.OnClickListener
{
    final ResCourseListener owner;
    /**
     * Chosen by the code that builds the dialog; when false, the click only clears the selection
     * and dismisses.
     */
    final boolean deleteAfter;
    final Resource resource;

    ResourceDeleteConfirmListener3(ResCourseListener owner, boolean deleteAfter, Resource resource)
    {
        this.owner = owner;
        this.deleteAfter = deleteAfter;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.fragment.listView.clearSelection();
        dialog.dismiss();
        // Preview runs after the dismiss, so the dialog is already closing when the fragment opens
        // the resource.
        if (deleteAfter)
        {
            owner.fragment.previewResource(resource);
        }
    }
}
