/*
 * Carries one streamed item to GridFragment.onItemAdded; onUpdateProgress runs it through
 * runOnUiThread.
 */
package com.elnoren.mobile.loadfragment;

class GridItemRunnable implements Runnable {

    final GridFragment owner;
    final Object data;

    GridItemRunnable(GridFragment owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.onItemAdded(data);
    }
}
