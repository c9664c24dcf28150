/*
 * Per-row click handler that captures one LibraryRoom and forwards it to the adapter's
 * roomClickListener, read at click time. It does nothing while that field is null.
 */
package com.elnoren.reserveseat.ui;

import android.view.View;

import com.elnoren.reserveseat.model.LibraryRoom;

class RoomClickListener implements View.OnClickListener {

    final RoomListAdapter adapter;
    final LibraryRoom room;

    RoomClickListener(RoomListAdapter adapter, LibraryRoom room) {
        this.adapter = adapter;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        if (adapter.roomClickListener != null) {
            adapter.roomClickListener.onRoomClick(room);
        }
    }
}
