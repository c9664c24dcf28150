/*
 * Connects the adapter's delete callback to the fragment, so a tap on a row's delete icon opens a
 * confirmation dialog instead of deleting at once.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.common.model.MissionGroup;

class DeleteRequestForwarder implements MissionGroupAdapter.OnDeleteRequestListener {
    private final MissionGroupFragment fragment;

    DeleteRequestForwarder(MissionGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteRequested(MissionGroup group, int position) {
        fragment.confirmDelete(group, position);
    }
}
