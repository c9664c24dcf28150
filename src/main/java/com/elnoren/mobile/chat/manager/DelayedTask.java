/*
 * Calls the owner's handleCmdAction with the stored flag and a fixed id string on an AsyncTask
 * background thread, keeping that work off the UI thread.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;

class DelayedTask extends AsyncTask<Void, Void, Void> {

    final CmdMessageManager owner;
    final int flag;

    DelayedTask(CmdMessageManager owner, int flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    protected Void doInBackground(Void... notUsed) {
        owner.handleCmdAction(flag, "22184457");
        return null;
    }

}
