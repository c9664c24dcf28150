/*
 * Click handler for seat cells that toggles a single choice. Clicking a seat that findSeatById
 * locates in the activity's selectedSeats removes it; otherwise the list is cleared and the
 * clicked seat added. Then seatAdapter rebinds every cell.
 */
package com.elnoren.reserveseat.ui;

import com.elnoren.reserveseat.model.Seat;

class SeatSelectListener implements SeatListAdapter.OnSeatClickListener {

    final ReserveSeatInRoomActicity activity;

    SeatSelectListener(ReserveSeatInRoomActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeatClick(Seat seat) {
        Seat selectedSeat = activity.findSeatById(activity.selectedSeats, seat);
        if (selectedSeat != null) {
            activity.selectedSeats.remove(selectedSeat);
        } else {
            activity.selectedSeats.clear();
            activity.selectedSeats.add(seat);
        }
        activity.seatAdapter.notifyDataSetChanged();
    }
}
