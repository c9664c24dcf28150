package com.elnoren.mobile.loadfragment;

/**
 * Adds one streamed page to the pager on the UI thread.
 */
class ProgressRunnable implements Runnable {
    final PagedFragment owner;
    final Object data;

    ProgressRunnable(PagedFragment owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        owner.adapter.addItem(data);
    }
}
