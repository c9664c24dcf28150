/*
 * When run, smoothly scrolls the fragment's list back to position 0, its first row including any
 * header.
 */
package com.elnoren.mobile.resource.ui;

class ScrollToTopRunnable2 implements Runnable {
    final MyAndFriendsSubDataFragment fragment;

    ScrollToTopRunnable2(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void run() {
        fragment.listView.smoothScrollToPosition(0);
    }
}
