/*
 * Dialog button handler that only clears the fragment's list selection and then dismisses the
 * dialog, leaving all data unchanged.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

/**
 * Clears the list selection and dismisses the dialog.
 */
class ResourceDialogDismissListener implements DialogInterface.OnClickListener
{
    final ResCourseListener owner;

    ResourceDialogDismissListener(ResCourseListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.fragment.listView.clearSelection();
        dialog.dismiss();
    }
}
