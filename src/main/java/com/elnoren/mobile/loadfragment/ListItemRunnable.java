/*
 * Delivers one streamed item to ListFragment2.onItemLoaded; onUpdateProgress posts it with
 * runOnUiThread, so the subclass handles items on the UI thread.
 */
package com.elnoren.mobile.loadfragment;

import android.os.Parcelable;

class ListItemRunnable implements Runnable {
    final ListFragment2 owner;
    final Parcelable item;

    ListItemRunnable(ListFragment2 listFragment2, Parcelable item) {
        this.owner = listFragment2;
        this.item = item;
    }

    @Override
    public void run() {
        owner.onItemLoaded(item);
    }
}
