/*
 * Positive-button handler for the delete confirmation dialog built in MissionEditFragment.onClick;
 * any click runs deleteSelected, which sends the delete request.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

class DeleteConfirmListener3 implements DialogInterface.OnClickListener {

    final MissionEditFragment fragment;

    DeleteConfirmListener3(MissionEditFragment fragment) {
        this.fragment = fragment ;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteSelected();
    }

}
