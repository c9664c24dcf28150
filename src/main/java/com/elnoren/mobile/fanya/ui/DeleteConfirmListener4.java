/*
 * Positive-button handler of the delete confirmation dialog. It carries the group and row that
 * were chosen in the list, hands them to the fragment's delete request, and then closes the
 * dialog.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

import com.elnoren.fanya.common.model.MissionGroup;

class DeleteConfirmListener4 implements DialogInterface.OnClickListener {
    private final MissionGroupFragment fragment;
    private final MissionGroup group;
    private final int position;

    DeleteConfirmListener4(MissionGroupFragment fragment, MissionGroup group, int position) {
        this.fragment = fragment;
        this.group = group;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This only starts the server delete. The row leaves the list later, in the fragment's
        // result handler, and only when the server reports status 1.
        fragment.requestDelete(group, position);
        dialog.dismiss();
    }
}
