/*
 * Click handler for the confirm button, visible only in choice mode, that asks the search activity
 * to confirm.
 */
package com.elnoren.mobile.app;

import android.view.View;

class ConfirmClickListener2 implements View.OnClickListener {
    final SearchActivity3 activity;

    ConfirmClickListener2(SearchActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmSelection();
    }
}
