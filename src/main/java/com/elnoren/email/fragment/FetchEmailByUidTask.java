/*
 * Loads one email from the local store by UID within the fragment's folder on a worker thread and
 * posts it to the UI thread for ApplyFetchedEmailTask to swap in.
 */
package com.elnoren.email.fragment;

import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.LogUtil;

class FetchEmailByUidTask implements Runnable {
    final EmailPullFragment fragment;
    final String uid;
    final int position;
    FetchEmailByUidTask(EmailPullFragment fragment, String uid, int position) {
        this.fragment = fragment;
        this.uid = uid;
        this.position = position;
    }
    @Override public void run() {
        try {
            // The folder is read when the task runs, not when it was created, so a folder switch
            // in between changes what is queried.
            Email email = fragment.mailStore.queryByUid(Long.valueOf(uid), fragment.folderName);

            fragment.getHostActivity().runOnUiThread(new ApplyFetchedEmailTask(this, email));
        } catch (Exception e) {
            LogUtil.log("EmailPullFragment.class", Log.getStackTraceString(e));
        }
    }
}
