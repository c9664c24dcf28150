/*
 * One instance per seat view, holding that seat. A tap passes the seat to the adapter's
 * seatClickListener, and taps are ignored while no listener is set.
 */
package com.elnoren.reserveseat.ui;

import android.view.View;

import com.elnoren.reserveseat.model.Seat;

/**
 * Tells the adapter's listener which seat was tapped.
 */
class SeatItemClickListener implements View.OnClickListener {

    final SeatListAdapter adapter;
    final Seat seat;

    SeatItemClickListener(SeatListAdapter adapter, Seat seat) {
        this.adapter = adapter;
        this.seat = seat;
    }

    @Override
    public void onClick(View view) {
        if (adapter.seatClickListener != null) {
            adapter.seatClickListener.onSeatClick(seat);
        }
    }
}
