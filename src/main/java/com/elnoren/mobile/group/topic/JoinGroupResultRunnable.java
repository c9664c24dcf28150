/*
 * Handler-side step after JoinGroupThread that shows any error as a toast and opens the group chat
 * once the join succeeded.
 */
package com.elnoren.mobile.group.topic;

import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class JoinGroupResultRunnable implements Runnable {
    JoinGroupResultRunnable(JoinGroupThread thread, String errorMsg, boolean joined) {
        this.thread = thread;
        this.errorMsg = errorMsg;
        this.joined = joined;
    }

    final JoinGroupThread thread;
    final String errorMsg;
    final boolean joined;

    @Override
    public void run() {
        // Nothing runs once the activity is finishing or the fragment is detached.
        if (thread.fragment.activity.isFinishing() || !thread.fragment.isAdded()) {
            return;
        }
        // JoinGroupThread passes an empty message on success, so only failures produce a toast.
        if (!StringUtils3.isEmpty(errorMsg)) {
            ToastUtils.showText(thread.fragment.activity, errorMsg);
        }
        if (joined) {
            thread.fragment.openChatting(thread.groupId);
        }
    }
}
