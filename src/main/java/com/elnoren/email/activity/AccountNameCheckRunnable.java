/*
 * Deletes a stored account on a worker thread and reports the outcome to DeleteAccountActivity
 * through its deleteHandler. The activity therefore reacts on the handler's thread rather than on
 * this one.
 */
package com.elnoren.email.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.elnoren.email.dao.AccountDao;
import com.elnoren.email.helper.FileOpenHelper;

class AccountNameCheckRunnable implements Runnable {

    final DeleteAccountActivity activity;
    final AccountDao accountCheckHelper;
    final String accountName;

    AccountNameCheckRunnable(DeleteAccountActivity activity, AccountDao accountCheckHelper, String accountName) {
        this.activity = activity;
        this.accountCheckHelper = accountCheckHelper;
        this.accountName = accountName;
    }

    @Override
    public void run() {
        SQLiteDatabase db = FileOpenHelper.getInstance().getDatabase(activity);
        int resultCode = accountCheckHelper.deleteAccount(db, accountName);
        Message message = activity.deleteHandler.obtainMessage();
        // arg1 carries deleteAccount's result code unchanged, and obj carries the account name
        // that was passed in.
        message.arg1 = resultCode;
        message.obj = accountName;
        // arg2 is 1 when the deleted account is the one saved under "sp_userName" and 0 otherwise,
        // so the handler can tell the two cases apart.
        message.arg2 = accountName.equals(activity.sharedPrefs.getString("sp_userName")) ? 1 : 0;
        message.sendToTarget();
    }
}
