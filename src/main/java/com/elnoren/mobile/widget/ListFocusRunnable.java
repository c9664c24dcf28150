/*
 * Posted by BaseListFragment.ensureList: offers the list as a focus target, then recomputes its
 * group indicator bounds.
 */
package com.elnoren.mobile.widget;

class ListFocusRunnable implements Runnable {
    final BaseListFragment fragment;
    ListFocusRunnable (BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.focusableViewAvailable(fragment.listView);
        fragment.updateIndicatorBounds();
    }
}
