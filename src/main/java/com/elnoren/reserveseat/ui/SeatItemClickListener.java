package com.elnoren.reserveseat.ui;

import android.view.View;

import com.elnoren.reserveseat.model.Seat;

/**
 * Hands a tapped seat to the adapter's listener, if one is set.
 */
class SeatItemClickListener implements View.OnClickListener {
    final SeatListAdapter adapter;
    final Seat seat;

    SeatItemClickListener(SeatListAdapter adapter, Seat seat) {
        this.adapter = adapter;
        this.seat = seat;
    }

    @Override
    public void onClick(View v) {
        if (adapter.seatClickListener != null) {
            adapter.seatClickListener.onSeatClick(seat);
        }
    }
}
