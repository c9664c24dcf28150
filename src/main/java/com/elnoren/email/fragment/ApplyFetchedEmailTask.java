/*
 * On the UI thread, puts an email loaded by UID back into the fragment's list and redraws that
 * row.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.bean.Email;

class ApplyFetchedEmailTask implements Runnable {
    final FetchEmailByUidTask task;
    final Email email;
    ApplyFetchedEmailTask(FetchEmailByUidTask task, Email email) {
        this.task = task;
        this.email = email;
    }
    @Override public void run() {
        // Skips the update if the list has shrunk so the position is past the end.
        if (task.position <= task.fragment.emailList.size() - 1) {
            task.fragment.emailList.set(task.position, email);
            task.fragment.adapter.refreshItem(task.position, email);
        }
    }
}
