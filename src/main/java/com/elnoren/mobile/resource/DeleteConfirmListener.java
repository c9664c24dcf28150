/*
 * Dialog button handler that resets the course list's row state and closes the dialog; the
 * confirmDelete flag, fixed when the handler is built, decides whether the resource's web page
 * opens afterwards.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MyCourseFragment fragment;
    final boolean confirmDelete;
    final Resource resource;

    DeleteConfirmListener(MyCourseFragment myCourseFragment, boolean confirmDelete, Resource resource) {
        this.fragment = myCourseFragment;
        this.confirmDelete = confirmDelete;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.courseListView.resetState();
        dialogInterface.dismiss();
        // When the flag is false, the button only resets the list and dismisses the dialog.
        if (this.confirmDelete) {
            this.fragment.openResourceWeb(this.resource);
        }
    }
}
