package com.elnoren.reserveseat.ui;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.reserveseat.R;
import com.elnoren.reserveseat.ReserveSeatUrls;
import com.elnoren.reserveseat.model.LibraryRoom;
import com.elnoren.reserveseat.model.Seat;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The seats of one reading room for a time range: free seats can be chosen, one at a time, and
 * reserved; another range reloads the seats.
 */
public class ReserveSeatInRoomActicity extends BaseActivity {

    static final int LOADER_SEATS = 64257;
    static final int LOADER_SELECT = 64258;

    static final int COLUMNS = 5;

    Context activity;
    long startTime;
    long endTime;
    String timeQuantum;

    int rid;
    final List<Seat> seats = new ArrayList<Seat>();
    final List<Seat> selectedSeats = new ArrayList<Seat>();
    SeatListAdapter seatAdapter;

    private TextView timeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_seat_in_room);
        activity = this;
        rid = getIntent().getIntExtra("rid", 0);
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        timeQuantum = SeatTimePicker.label(startTime, endTime);
        ((TextView) findViewById(R.id.tvRoomName)).setText(getIntent().getStringExtra("rname"));
        timeView = (TextView) findViewById(R.id.tvSeatTime);
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SeatTimePicker(ReserveSeatInRoomActicity.this, new RoomTimeChangeListener(ReserveSeatInRoomActicity.this)).show();
            }
        });
        RecyclerView grid = (RecyclerView) findViewById(R.id.rvSeats);
        grid.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        grid.addItemDecoration(new GridSpacingItemDecoration(COLUMNS, 8, true));
        seatAdapter = new SeatListAdapter(this, seats, selectedSeats);
        seatAdapter.setSeatClickListener(new SeatSelectListener(this));
        grid.setAdapter(seatAdapter);
        findViewById(R.id.btnReserveSeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSeats.isEmpty()) {
                    ToastUtils.showText(activity, R.string.reserve_seat_pick_one);
                } else {
                    load(LOADER_SELECT, ReserveSeatUrls.getSelectSeatUrl(selectedSeats.get(0).getSid(), startTime, endTime));
                }
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadSeats();
    }

    void loadSeats() {
        timeView.setText(timeQuantum);
        selectedSeats.clear();
        load(LOADER_SEATS, ReserveSeatUrls.getLibraryRoomSeatInfoUrl(rid, startTime, endTime));
    }

    private void load(int id, String url) {
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        getLoaderManager().destroyLoader(id);
        getLoaderManager().initLoader(id, args, new SeatLoaderCallbacks());
    }

    /** The seat of the list with the seat's id, or null. */
    Seat findSeatById(List<Seat> list, Seat seat) {
        for (Seat s : list) {
            if (s.getSid() == seat.getSid()) {
                return s;
            }
        }
        return null;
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
            int id = loader.getId();
            getLoaderManager().destroyLoader(id);
            if (result == null) {
                return;
            }
            if (result.getStatus() != 1) {
                ToastUtils.showText(activity, result.getMessage());
                return;
            }
            if (id == LOADER_SEATS) {
                seats.clear();
                LibraryRoom room = (LibraryRoom) result.getData();
                if (room != null && room.getSeats() != null) {
                    seats.addAll(room.getSeats());
                }
                seatAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showText(activity, R.string.reserve_seat_success);
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}
