/*
 * Posted with a delay by GroupLoadListener when the fetched list has rows; it shows the load
 * footer.
 */
package com.elnoren.mobile.notify.ui;

class ShowRefreshRunnable2 implements Runnable {
    final GroupLoadListener listener;

    ShowRefreshRunnable2(GroupLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.listView.showLoadFooter(true, null);
    }
}
