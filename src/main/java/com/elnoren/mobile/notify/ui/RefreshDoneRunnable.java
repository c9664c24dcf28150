/*
 * Posted with a delay by GroupLoadCallback when the remote list is empty; hides the load footer.
 */
package com.elnoren.mobile.notify.ui;

class RefreshDoneRunnable implements Runnable {
    final GroupLoadCallback callback;

    RefreshDoneRunnable(GroupLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.listView.hideLoadFooter();
    }
}
