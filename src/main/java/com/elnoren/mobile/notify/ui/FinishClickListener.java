/*
 * Click handler that closes the NoticeReadersActivity it was created with.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final NoticeReadersActivity activity;

    FinishClickListener(NoticeReadersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
