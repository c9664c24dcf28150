/*
 * Click handler built on DebouncedClickListener that chooses by the mail's current star state. A
 * starred mail calls markEmailRead; a mail without a star calls markEmailUnread.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.utils.DebouncedClickListener;

class StarClickListener extends DebouncedClickListener {
    final EmailDetailActivity activity;

    StarClickListener(EmailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        if (activity.email.isStar()) {
            activity.markEmailRead();
        } else {
            activity.markEmailUnread();
        }
    }
}
