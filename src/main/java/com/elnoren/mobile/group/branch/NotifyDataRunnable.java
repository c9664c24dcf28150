/*
 * Posted task that redraws the group fragment's list by notifying its adapter that the data
 * changed.
 */
package com.elnoren.mobile.group.branch;

class NotifyDataRunnable implements Runnable {
    final GroupFragment fragment;

    NotifyDataRunnable(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
