package com.elnoren.reserveseat.ui;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.reserveseat.R;
import com.elnoren.reserveseat.ReserveSeatUrls;
import com.elnoren.reserveseat.model.Library;
import com.elnoren.reserveseat.model.LibraryRoom;
import com.elnoren.reserveseat.model.School;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading rooms of a library with their free seats for the next time range; a room opens its
 * seats. The library is chosen among those of every campus.
 */
public class AutoSeatActivity extends BaseActivity implements RoomListAdapter.OnRoomClickListener {

    static final int LOADER_SCHOOLS = 1;
    static final int LOADER_ROOMS = 2;

    /** Context handed to the parsers of the loaders. */
    Context dataHolder;

    final List<Library> libraries = new ArrayList<Library>();
    final List<LibraryRoom> rooms = new ArrayList<LibraryRoom>();
    Library library;
    long startTime;
    long endTime;

    private RoomListAdapter roomAdapter;
    private TextView libraryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_seat);
        dataHolder = this;
        startTime = SeatTimePicker.firstStart(System.currentTimeMillis());
        endTime = startTime + SeatTimePicker.HOURS * 3600000L;
        libraryView = (TextView) findViewById(R.id.tvLibrary);
        libraryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLibrary();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.rvRooms);
        list.setLayoutManager(new LinearLayoutManager(this));
        roomAdapter = new RoomListAdapter(this, rooms);
        roomAdapter.setRoomClickListener(this);
        list.setAdapter(roomAdapter);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        load(LOADER_SCHOOLS, ReserveSeatUrls.getCampusLibraryInfoUrl());
    }

    private void load(int id, String url) {
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        getLoaderManager().destroyLoader(id);
        getLoaderManager().initLoader(id, args, new AutoSeatLoaders());
    }

    private void chooseLibrary() {
        if (libraries.isEmpty()) {
            return;
        }
        String[] names = new String[libraries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = libraries.get(i).getCname() + " " + libraries.get(i).getLname();
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLibrary(libraries.get(which));
            }
        }).show();
    }

    void showLibrary(Library chosen) {
        library = chosen;
        libraryView.setText(chosen.getLname());
        load(LOADER_ROOMS, ReserveSeatUrls.getLibraryAppointmentInfoUrl(chosen.getLid(), startTime, endTime));
    }

    @Override
    public void onRoomClick(LibraryRoom room) {
        Intent intent = new Intent(this, ReserveSeatInRoomActicity.class);
        intent.putExtra("rid", room.getRid());
        intent.putExtra("rname", room.getRname());
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        startActivity(intent);
    }

    class AutoSeatLoaders implements LoaderManager.LoaderCallbacks<Result> {
        final AutoSeatActivity host = AutoSeatActivity.this;

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(host, args);
            if (id == LOADER_SCHOOLS) {
                loader.setOnCompleteListener(new AutoSeatSchoolLoader(this));
            } else {
                loader.setOnCompleteListener(new AutoSeatRoomLoader(this));
            }
            return loader;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onLoadFinished(Loader<Result> loader, Result result) {
            int id = loader.getId();
            getLoaderManager().destroyLoader(id);
            if (result == null) {
                return;
            }
            if (result.getStatus() != 1) {
                ToastUtils.showText(host, result.getMessage());
                return;
            }
            if (id == LOADER_SCHOOLS) {
                libraries.clear();
                if (result.getData() != null) {
                    for (School school : (List<School>) result.getData()) {
                        if (school.getLibrarys() != null) {
                            libraries.addAll(school.getLibrarys());
                        }
                    }
                }
                if (!libraries.isEmpty()) {
                    showLibrary(libraries.get(0));
                }
            } else {
                rooms.clear();
                if (result.getData() != null) {
                    rooms.addAll((List<LibraryRoom>) result.getData());
                }
                roomAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}
