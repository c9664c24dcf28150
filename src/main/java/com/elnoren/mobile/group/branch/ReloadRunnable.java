/*
 * Task that makes the group fragment check, through checkLoadMore, whether another page should be
 * loaded.
 */
package com.elnoren.mobile.group.branch;

class ReloadRunnable implements Runnable {
    final GroupFragment fragment;

    ReloadRunnable(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.checkLoadMore();
    }
}
