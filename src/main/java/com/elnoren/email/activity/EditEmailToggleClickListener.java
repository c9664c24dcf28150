/*
 * Switches the header between its expanded rows and its short summary text based on
 * activity.hasCc. False shows moreInfoLayout, and true shows lessInfoText. The click itself does
 * not change hasCc, so repeated clicks give the same result.
 */
package com.elnoren.email.activity;

import android.view.View;

class EditEmailToggleClickListener implements View.OnClickListener {

    final EditEmailActivity activity;

    EditEmailToggleClickListener(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.hasCc) {
            activity.moreInfoLayout.setVisibility(View.VISIBLE);
            activity.lessInfoText.setVisibility(View.GONE);
        } else {
            activity.moreInfoLayout.setVisibility(View.GONE);
            activity.lessInfoText.setVisibility(View.VISIBLE);
        }
    }
}
