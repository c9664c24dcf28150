/*
 * Loads one email from the local store by mail id on a worker thread and posts it to the UI
 * thread, where ApplyFetchedEmailByIdTask swaps it into the list at the given position.
 */
package com.elnoren.email.fragment;

import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.LogUtil;

class FetchEmailByMailIdTask implements Runnable {
    final EmailPullFragment fragment;
    final String mailId;
    final int position;
    FetchEmailByMailIdTask(EmailPullFragment fragment, String mailId, int position) {
        this.fragment = fragment;
        this.mailId = mailId;
        this.position = position;
    }
    @Override public void run() {
        try {
            Email email = fragment.mailStore.queryByMailId(mailId);
            // Errors from the store or from posting are only logged; the row then keeps its old
            // email.
            fragment.getHostActivity().runOnUiThread(new ApplyFetchedEmailByIdTask(this, email));
        } catch (Exception e) {
            LogUtil.log("EmailPullFragment.class", Log.getStackTraceString(e));
        }
    }
}
