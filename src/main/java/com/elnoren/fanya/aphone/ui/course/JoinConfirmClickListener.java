/*
 * On confirm, closes the dialog and opens a page of type 4 titled with the stored name, passing
 * the fragment's current mission second name.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.DialogInterface;

class JoinConfirmClickListener implements DialogInterface.OnClickListener {
    final CourseDetailFragment.LiveStatusCallbacks owner;
    final String name;

    JoinConfirmClickListener(CourseDetailFragment.LiveStatusCallbacks owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.fragment.navigator.openPageWithTypeAndTitle(owner.fragment.getActivity(), name,
                4, owner.fragment.currentMission.getNameTwo());
    }
}
