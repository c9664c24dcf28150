/*
 * Loads the campus list and fills a spinner with "campus library" names. Choosing an entry loads
 * that library's rooms for a fixed time span and shows them in a RecyclerView, and tapping a room
 * opens its seat screen. Both loads run through the LoaderManager with DataLoader, and the
 * completion listener is picked by loader id. onLoaded then updates the list for that id.
 */
package com.elnoren.reserveseat.ui;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseActivity;
import com.elnoren.reserveseat.R;
import com.elnoren.reserveseat.ReserveSeatUrls;
import com.elnoren.reserveseat.model.Library;
import com.elnoren.reserveseat.model.LibraryRoom;
import com.elnoren.reserveseat.model.School;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a library and lists its rooms with the seats still free in the coming two hours; a room
 * opens its seats.
 */
public class AutoSeatActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
        RoomListAdapter.OnRoomClickListener {

    /**
     * Loader ids. onCreateLoader and onLoaded also use them to tell a campus reply from a room
     * reply.
     */
    static final int LOAD_SCHOOLS = 1;
    static final int LOAD_ROOMS = 2;

    final Context dataHolder = this;
    private final List<Library> libraries = new ArrayList<Library>();
    private final List<LibraryRoom> rooms = new ArrayList<LibraryRoom>();
    private Spinner librarySpinner;
    private RoomListAdapter roomAdapter;
    private TextView emptyView;
    /**
     * The query span, fixed in onCreate and sent with every room query.
     */
    private long startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_seat);
        librarySpinner = (Spinner) findViewById(R.id.spLibrary);
        emptyView = (TextView) findViewById(R.id.tvEmpty);
        RecyclerView roomList = (RecyclerView) findViewById(R.id.rvRoom);
        roomList.setLayoutManager(new LinearLayoutManager(this));
        roomAdapter = new RoomListAdapter(this, rooms);
        roomAdapter.setRoomClickListener(this);
        roomList.setAdapter(roomAdapter);
        librarySpinner.setOnItemSelectedListener(this);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        startTime = SeatTimePicker.spanStart(0);
        // endTime lies SPAN_MILLIS after startTime.
        endTime = startTime + SeatTimePicker.SPAN_MILLIS;
        // The spinner has no adapter until this reply arrives, so no room query runs before it.
        load(LOAD_SCHOOLS, ReserveSeatUrls.getCampusLibraryInfoUrl());
    }

    private void load(int id, String url) {
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        // initLoader would reuse an existing loader with this id along with its old arguments, so
        // the loader is destroyed first to force a new request for this URL.
        getLoaderManager().destroyLoader(id);
        getLoaderManager().initLoader(id, args, new AutoSeatLoaders());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions match the libraries list, because onLoaded adds each library and its
        // name in the same step.
        load(LOAD_ROOMS, ReserveSeatUrls.getLibraryAppointmentInfoUrl(libraries.get(position).getLid(), startTime, endTime));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onRoomClick(LibraryRoom room) {
        Intent intent = new Intent(this, ReserveSeatInRoomActicity.class);
        intent.putExtra("rid", room.getRid());
        // The room's position and name are joined with no separator.
        intent.putExtra("roomName", room.getPosition() + room.getRname());
        startActivity(intent);
    }

    void onLoaded(int id, Result result) {
        // A status other than 1 only shows the message, and the current lists stay as they are.
        if (result.getStatus() != 1) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (id == LOAD_SCHOOLS) {
            List<String> names = new ArrayList<String>();
            for (School school : (List<School>) result.getData()) {
                // Schools with a null library list add no spinner entries.
                if (school.getLibrarys() != null) {
                    for (Library library : school.getLibrarys()) {
                        libraries.add(library);
                        // For example, campus "East" with library "Main" shows as "East Main".
                        names.add(school.getCname() + " " + library.getLname());
                    }
                }
            }
            librarySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names));
        } else {
            // The list is cleared and refilled in place because the adapter was given this same
            // final list.
            rooms.clear();
            rooms.addAll((List<LibraryRoom>) result.getData());
            roomAdapter.notifyDataSetChanged();
            // The empty text shows only when the reply holds no rooms.
            emptyView.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** Loads the campuses and a library's rooms; each reply is parsed by its own listener. */
    class AutoSeatLoaders implements LoaderManager.LoaderCallbacks<Result> {

        /**
         * The outer activity, passed to DataLoader as its context.
         */
        final AutoSeatActivity host = AutoSeatActivity.this;

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(host, args);
            // LOAD_SCHOOLS gets the school listener; every other id, so LOAD_ROOMS, gets the room
            // listener.
            loader.setOnCompleteListener(id == LOAD_SCHOOLS ? new AutoSeatSchoolLoader(this) : new AutoSeatRoomLoader(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // The loader is destroyed once its result arrives, so the next load with this id
            // starts a fresh request instead of returning the cached result.
            getLoaderManager().destroyLoader(loader.getId());
            onLoaded(loader.getId(), result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}
