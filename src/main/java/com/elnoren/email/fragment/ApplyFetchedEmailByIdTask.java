/*
 * On the UI thread, puts an email loaded by mail id back into the fragment's list and redraws its
 * row.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.bean.Email;

class ApplyFetchedEmailByIdTask implements Runnable {
    final FetchEmailByMailIdTask task;
    final Email email;
    ApplyFetchedEmailByIdTask(FetchEmailByMailIdTask task, Email email) {
        this.task = task;
        this.email = email;
    }
    @Override public void run() {
        // Position 5 in a list that now holds 5 items fails this test, so nothing is replaced.
        if (task.position <= task.fragment.emailList.size() - 1) {
            task.fragment.emailList.set(task.position, email);
            task.fragment.adapter.refreshItem(task.position, email);
        }
    }
}
