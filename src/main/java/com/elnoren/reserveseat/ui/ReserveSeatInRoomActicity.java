/*
 * Shows the seats of one room for a two-hour span and reserves one of them. onCreate reads the
 * room id and name from the intent, sets the span to the one starting at the next whole hour, and
 * loads the seats. Picking another span through SeatTimePicker reloads them. The seat list and the
 * selection list are shared with SeatListAdapter. The reserve button sends the first selected seat
 * with the current span, and a successful reservation closes the screen.
 */
package com.elnoren.reserveseat.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseActivity;
import com.elnoren.reserveseat.R;
import com.elnoren.reserveseat.ReserveSeatUrls;
import com.elnoren.reserveseat.model.LibraryRoom;
import com.elnoren.reserveseat.model.Seat;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * The seats of a room in a time span (by default the coming two hours): a free seat is picked and
 * reserved for that span.
 */
public class ReserveSeatInRoomActicity extends BaseActivity implements View.OnClickListener {

    /**
     * Loader ids for the seat list and for the reservation; both replies go through the same
     * listener.
     */
    static final int LOAD_SEATS = 64257;
    static final int LOAD_SELECT = 64258;
    static final int COLUMNS = 5;

    final Activity activity = this;
    /**
     * Current span in epoch milliseconds, sent with both the seat query and the reservation;
     * timeQuantum holds its label.
     */
    long startTime, endTime;
    String timeQuantum;
    /**
     * The same list instance is passed to the adapter, so selections made there are seen by the
     * reserve button.
     */
    final List<Seat> selectedSeats = new ArrayList<Seat>();
    private final List<Seat> seats = new ArrayList<Seat>();
    SeatListAdapter seatAdapter;
    private int rid;
    private TextView timeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_seat_in_room);
        // Defaults to 0 when the extra is missing.
        rid = getIntent().getIntExtra("rid", 0);
        ((TextView) findViewById(R.id.tvRoomName)).setText(getIntent().getStringExtra("roomName"));
        timeView = (TextView) findViewById(R.id.tvTime);
        RecyclerView seatList = (RecyclerView) findViewById(R.id.rvSeat);
        seatList.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        seatList.addItemDecoration(new GridSpacingItemDecoration(COLUMNS, 8, true));
        seatAdapter = new SeatListAdapter(this, seats, selectedSeats);
        seatAdapter.setSeatClickListener(new SeatSelectListener(this));
        seatList.setAdapter(seatAdapter);
        timeView.setOnClickListener(this);
        findViewById(R.id.btnReserve).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        // For example, at 14:20 this gives 15:00 to 17:00.
        startTime = SeatTimePicker.spanStart(0);
        endTime = startTime + SeatTimePicker.SPAN_MILLIS;
        timeQuantum = SeatTimePicker.spanText(startTime);
        loadSeats();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.tvTime) {
            new SeatTimePicker(this, new RoomTimeChangeListener(this)).show();
        } else if (id == R.id.btnReserve) {
            if (selectedSeats.isEmpty()) {
                Toast.makeText(this, "请选择座位", Toast.LENGTH_SHORT).show();
            } else {
                // Only the first selected seat is reserved.
                load(LOAD_SELECT, ReserveSeatUrls.getSelectSeatUrl(selectedSeats.get(0).getSid(), startTime, endTime));
            }
        }
    }

    void loadSeats() {
        timeView.setText(timeQuantum);
        // A selection made for the old span is dropped before the seats of the new span are
        // fetched.
        selectedSeats.clear();
        load(LOAD_SEATS, ReserveSeatUrls.getLibraryRoomSeatInfoUrl(rid, startTime, endTime));
    }

    private void load(int id, String url) {
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        // Destroying first makes initLoader start a new request for url instead of reusing the old
        // loader.
        getLoaderManager().destroyLoader(id);
        getLoaderManager().initLoader(id, args, new SeatLoaderCallbacks());
    }

    /** The seat of the list with the same id as seat, or null. */
    Seat findSeatById(List<Seat> list, Seat seat) {
        // Matches on sid only and returns the list's own element, so a different Seat object with
        // the same id maps to the stored one; returns null when there is no match.
        for (Seat item : list) {
            if (item.getSid() == seat.getSid()) {
                return item;
            }
        }
        return null;
    }

    void onLoaded(int id, Result result) {
        if (result.getStatus() != 1) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (id == LOAD_SEATS) {
            // seats is the adapter's own list, so it is refilled in place and the adapter is
            // notified; a room with no seats gives an empty grid.
            seats.clear();
            LibraryRoom room = (LibraryRoom) result.getData();
            if (room.getSeats() != null) {
                seats.addAll(room.getSeats());
            }
            seatAdapter.notifyDataSetChanged();
        } else {
            // Any successful id other than LOAD_SEATS is the reservation.
            Toast.makeText(this, "预约成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    class SeatLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnCompleteListener(new ReserveSeatLoadListener(ReserveSeatInRoomActicity.this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // Destroying the finished loader frees the id so the next load of the same kind starts
            // fresh.
            getLoaderManager().destroyLoader(loader.getId());
            onLoaded(loader.getId(), result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}
