/*
 * Forwards a click to the back-press handling of the title bar's Activity, and does nothing when
 * the title bar's context is not an Activity.
 */
package com.elnoren.mobile.chat.widget;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TitleBarView titleBarView;

    BackClickListener(TitleBarView titleBarView) {
        this.titleBarView = titleBarView;
    }

    @Override
    public void onClick(View v) {
        if (titleBarView.getContext() instanceof Activity) {
            ((Activity) titleBarView.getContext()).onBackPressed();
        }
    }
}
