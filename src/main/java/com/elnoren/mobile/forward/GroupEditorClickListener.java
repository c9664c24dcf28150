/*
 * Click handler that asks ForwardToGroupEditorActivity to open the album, whichever view was
 * clicked.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class GroupEditorClickListener implements View.OnClickListener {

    final ForwardToGroupEditorActivity activity;

    GroupEditorClickListener(ForwardToGroupEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.openAlbum();
    }
}
