/*
 * Main-thread end of a control list refresh. It clears the manager's updatingUser flag and reports
 * true to the callback only when the Result status is 1; status 0, for example, reports false.
 */
package com.elnoren.mobile.resource;

import com.gartetor.loader.Result;

class RefreshDone implements Runnable {
    final Result result;
    final RefreshListener2 parent;

    RefreshDone(RefreshListener2 param, Result result) {
        this.parent = param;
        this.result = result;
    }

    @Override
    public void run() {
        boolean success = true;
        parent.outer.updatingUser = false;
        if (parent.listener != null) {
            parent.listener.onResult(result.getStatus() == 1 ? success : false);
        }
    }
}
