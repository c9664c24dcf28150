/*
 * Posted with a delay by GroupLoadCallback when the remote list has rows; shows the load footer.
 */
package com.elnoren.mobile.notify.ui;

class ShowRefreshRunnable implements Runnable {
    final GroupLoadCallback callback;

    ShowRefreshRunnable(GroupLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.listView.showLoadFooter(true, null);
    }
}
