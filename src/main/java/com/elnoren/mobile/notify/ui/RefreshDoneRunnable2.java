/*
 * Posted with a delay by GroupLoadListener when the fetched list is empty; it hides the load
 * footer.
 */
package com.elnoren.mobile.notify.ui;

class RefreshDoneRunnable2 implements Runnable {
    final GroupLoadListener listener;

    RefreshDoneRunnable2(GroupLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.listView.hideLoadFooter();
    }
}
