/*
 * When SeatTimePicker reports a new slot, stores its label, start and end on the activity before
 * calling loadSeats, so the fields already hold the new range when loadSeats runs.
 */
package com.elnoren.reserveseat.ui;

class RoomTimeChangeListener implements SeatTimePicker.OnTimeSelectedListener {

    final ReserveSeatInRoomActicity activity;

    RoomTimeChangeListener(ReserveSeatInRoomActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(String time, long startTime, long endTime) {
        activity.startTime = startTime;
        activity.endTime = endTime;
        activity.timeQuantum = time;
        activity.loadSeats();
    }
}
