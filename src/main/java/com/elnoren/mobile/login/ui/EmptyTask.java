package com.elnoren.mobile.login.ui;

import com.gartetor.task.AsyncTaskBase;

/**
 * The push set-up's callback when the session is refreshed: nothing waits for it.
 */
class EmptyTask extends AsyncTaskBase {
    final AccountService.LoginBinder binder;

    EmptyTask(AccountService.LoginBinder binder) {
        this.binder = binder;
    }
}
