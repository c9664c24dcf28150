/*
 * Shows a room's seats as RecyclerView cells labeled with their number and coloured by state:
 * disabled, selected or selectable. Selection is decided by scanning a separate selectedSeats list
 * for a matching sid, so a caller changes which seats look selected by editing that list and
 * calling notifyDataSetChanged. Clicks go through a per-cell SeatItemClickListener built with this
 * adapter and the seat.
 */
package com.elnoren.reserveseat.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.reserveseat.R;
import com.elnoren.reserveseat.model.Seat;

import java.util.List;

public class SeatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Seat> seats;
    /**
     * Held by reference, and isSelected loops over it, so it must be non-null whenever a seat
     * whose enable is not 0 gets bound.
     */
    private List<Seat> selectedSeats;
    OnSeatClickListener seatClickListener;

    public SeatListAdapter(Context context, List<Seat> seats, List<Seat> selectedSeats) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.seats = seats;
        this.selectedSeats = selectedSeats;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_seat_view, null);
        return new SeatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SeatViewHolder viewHolder = (SeatViewHolder) holder;
        Seat seat = seats.get(position);
        // Joining with an empty string hands a String to setText, whatever type getSnumber
        // returns.
        viewHolder.seatNumView.setText(seat.getSnumber() + "");
        // An enable value of 0 takes priority over selection, so such a seat gets the unselect
        // background even if its sid is in selectedSeats.
        if (seat.getEnable() == 0) {
            viewHolder.seatNumView.setBackgroundResource(R.drawable.seat_unselect);
        } else {
            if (isSelected(selectedSeats, seat)) {
                viewHolder.seatNumView.setBackgroundResource(R.drawable.seat_selected);
            } else {
                viewHolder.seatNumView.setBackgroundResource(R.drawable.seat_selectable);
            }
        }
        viewHolder.seatNumView.setOnClickListener(new SeatItemClickListener(this, seat));
    }

    /**
     * Linear scan that stops at the first matching sid; an empty list returns false.
     */
    private boolean isSelected(List<Seat> selectedSeats, Seat seat) {
        boolean result = false;
        for (Seat seat2 : selectedSeats) {
            if (seat2.getSid() == seat.getSid()) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return seats == null ? 0 : seats.size();
    }

    public OnSeatClickListener getSeatClickListener() {
        return seatClickListener;
    }

    public void setSeatClickListener(OnSeatClickListener seatClickListener) {
        this.seatClickListener = seatClickListener;
    }

    static class SeatViewHolder extends RecyclerView.ViewHolder {

        private TextView seatNumView;
        private View rootView;

        public SeatViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            seatNumView = (TextView) rootView.findViewById(R.id.tvSeatNo);
        }
    }

    public interface OnSeatClickListener {
        void onSeatClick(Seat seat);
    }
}
