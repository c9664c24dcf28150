/*
 * Dialog button handler that asks the fragment to request circle info for its captured
 * DynamicDataInfo; the which argument is not examined, so any button it is attached to triggers
 * the request.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.group.DynamicDataInfo;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final GroupListFragment fragment;
    final DynamicDataInfo info;

    DeleteConfirmListener(GroupListFragment fragment, DynamicDataInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestCircleInfo(info);
    }
}
