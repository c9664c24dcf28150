/*
 * Background timer loop: while the owning pager fragment is active, it wakes every six seconds and
 * posts message 1 to that fragment's handler.
 */
package com.elnoren.mobile.loadfragment;

class AutoRefreshThread extends Thread {

    final PagedFragment owner;

    AutoRefreshThread(PagedFragment pagedFragment) {
        super();
        this.owner = pagedFragment;
    }

    @Override
    public void run() {
        while (owner.active) {
            try {
                Thread.sleep(6000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Checked again after sleeping, because onDestroyView may have cleared active during
            // the six-second wait.
            if (owner.active) {
                owner.handler.sendEmptyMessage(1);
            }
        }
    }
}
