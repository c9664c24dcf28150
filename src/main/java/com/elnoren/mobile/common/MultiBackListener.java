/*
 * Click handler for the left button of the multi-choice search screen; it acts like the system
 * back key.
 */
package com.elnoren.mobile.common;

import android.view.View;

class MultiBackListener implements View.OnClickListener {
    final MultiChoiceSearchActivity activity;

    MultiBackListener(MultiChoiceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
