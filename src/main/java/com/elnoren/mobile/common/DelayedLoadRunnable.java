/*
 * Posted by the load callbacks to tell the fragment's list, a moment later, that loading finished
 * with more to come.
 */
package com.elnoren.mobile.common;

class DelayedLoadRunnable implements Runnable {

    final DataListLoaderCallbacks owner;

    DelayedLoadRunnable(DataListLoaderCallbacks callbacks) {
        owner = callbacks;
    }

	@Override
	public void run() {
        owner.owner.listView.onLoadComplete(true, null);
    }
}
