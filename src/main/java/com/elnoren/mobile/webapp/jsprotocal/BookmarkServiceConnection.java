/*
 * Stores the AccountService binder as BookmarkHandler's accountCallback once the service connects.
 * Disconnection leaves the stored value as it is.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

class BookmarkServiceConnection implements ServiceConnection {
    final BookmarkHandler owner;

    BookmarkServiceConnection(BookmarkHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the service to hand back a LoginBinder.
        owner.accountCallback = (AccountService.LoginBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
