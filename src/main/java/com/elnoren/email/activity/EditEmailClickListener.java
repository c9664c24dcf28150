/*
 * Sends the message being edited when the send control is clicked. DebouncedClickListener decides
 * which clicks reach onThrottledClick, so rapid taps are filtered before send runs.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.utils.DebouncedClickListener;

class EditEmailClickListener extends DebouncedClickListener {

    final EditEmailActivity activity;

    EditEmailClickListener(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.send();
    }
}
