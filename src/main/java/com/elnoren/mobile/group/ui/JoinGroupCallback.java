/*
 * Main-thread result of a join attempt: it shows any non-empty error message as a toast and opens
 * the group chat only when the join succeeded.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class JoinGroupCallback implements Runnable {
    final JoinGroupThread joinTask;
    final String errorMessage;
    final boolean success;

    JoinGroupCallback(JoinGroupThread joinTask, String errorMessage, boolean success) {
        this.joinTask = joinTask;
        this.errorMessage = errorMessage;
        this.success = success;
    }

    @Override
    public void run() {
        // The guard keeps this callback from toasting or opening a chat on a finishing activity or
        // a detached fragment.
        if (!this.joinTask.fragment.activity21.isFinishing() && this.joinTask.fragment.isAdded()) {
            if (!StringUtils3.isEmpty(this.errorMessage)) {
                ToastUtils.show(this.joinTask.fragment.activity21, this.errorMessage);
            }
            if (this.success) {
                this.joinTask.fragment.openChatting(this.joinTask.groupId);
            }
        }
    }
}
