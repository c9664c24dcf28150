/*
 * Drives the seat-reservation start screen. onCreate starts two loads at once: the user's learning
 * figures and the campus/library tree. Every reply comes back through ChooseSeatLoaders to
 * onLoaded, which branches on the loader id. The campus list fills the three-level options picker,
 * and a confirmed pick ends in submitSelectedOptions, which starts a third load for the quick seat
 * and shows the new appointment. Each load first destroys any loader of the same id, and the
 * finished loader is destroyed again before its result is handled.
 */
package com.elnoren.reserveseat.ui;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseActivity;
import com.elnoren.pickerview.OptionsPicker;
import com.elnoren.reserveseat.R;
import com.elnoren.reserveseat.ReserveSeatUrls;
import com.elnoren.reserveseat.model.Library;
import com.elnoren.reserveseat.model.MyLearnInfo;
import com.elnoren.reserveseat.model.ReserveInfo;
import com.elnoren.reserveseat.model.School;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Entry of the seat reservation: the user's learning figures and current appointment, a quick
 * seat (campus, library and hours picked in a picker), and the ways to pick a seat in a room and
 * to see the own appointments.
 */
public class ChooseSeatMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Loader ids. LoaderManager keys loaders by id, so these must stay distinct, and both onLoaded
     * and onCreateLoader branch on them.
     */
    static final int LOAD_SCHOOLS = 1;
    static final int LOAD_LEARN_INFO = 2;
    static final int LOAD_QUICK_SEAT = 3;
    /** The quick seat is taken for 1 to MAX_HOURS hours. */
    static final int MAX_HOURS = 4;

    final Context dataHolder = this;
    OptionsPicker<String> optionsPicker;
    int selectedOption1, selectedOption2, selectedOption3;
    /**
     * Null until the campus load succeeds. The picker's indices point into this list, so it must
     * keep the order that showSchools used to build the picker.
     */
    List<School> schools;
    private TextView learnInfoView, reserveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_seat_main);
        learnInfoView = (TextView) findViewById(R.id.tvLearnInfo);
        reserveView = (TextView) findViewById(R.id.tvReserveInfo);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnQuickSeat).setOnClickListener(this);
        findViewById(R.id.btnChooseSeat).setOnClickListener(this);
        findViewById(R.id.btnMyReserve).setOnClickListener(this);
        optionsPicker = new OptionsPicker<String>(this, R.layout.picker_header_seat,
                new PickerOkCancelListener(this), new PickerSelectListener2(this));
        load(LOAD_LEARN_INFO, ReserveSeatUrls.getMyLearningInfoUrl());
        // Both loads run at once and their replies may arrive in either order; each reply updates
        // only its own views or fields.
        load(LOAD_SCHOOLS, ReserveSeatUrls.getCampusLibraryInfoUrl());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.btnQuickSeat) {
            // Null before the campus reply arrives or when that load failed, and empty when the
            // server returned no campus; in both cases the picker is not shown.
            if (schools == null || schools.isEmpty()) {
                Toast.makeText(this, "没有可预约的图书馆", Toast.LENGTH_SHORT).show();
            } else {
                optionsPicker.show();
            }
        } else if (id == R.id.btnChooseSeat) {
            startActivity(new Intent(this, AutoSeatActivity.class));
        } else if (id == R.id.btnMyReserve) {
            startActivity(new Intent(this, MyReserveListActivity.class));
        }
    }

    void load(int id, String url) {
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        // initLoader would hand back an existing loader of this id with its old args and not fetch
        // again. Destroying it first makes every call start a fresh request for url.
        getLoaderManager().destroyLoader(id);
        getLoaderManager().initLoader(id, args, new ChooseSeatLoaders());
    }

    /** Takes a seat in the library picked (campus option1, library option2) for option3 + 1 hours. */
    static void submitSelectedOptions(ChooseSeatMainActivity activity, int option1, int option2, int option3) {
        // Precondition: schools is loaded and option1 and option2 are valid indices from the
        // picker built by showSchools.
        Library library = activity.schools.get(option1).getLibrarys().get(option2);
        // option3 is the zero-based row of the hour column, so row 0 asks for 1 hour and row 3
        // asks for MAX_HOURS = 4.
        activity.load(LOAD_QUICK_SEAT, ReserveSeatUrls.getQuickSelectSeatUrl(library.getLid(), option3 + 1));
    }

    private void showSchools(List<School> list) {
        schools = list;
        // Three parallel lists for the picker: names[i] is campus i, libraries[i][j] is its
        // library j, and hours[i][j] holds that library's hour labels. For example, a campus with
        // 2 libraries adds one list of 2 names and 2 lists of 4 labels.
        List<String> names = new ArrayList<String>();
        List<List<String>> libraries = new ArrayList<List<String>>();
        List<List<List<String>>> hours = new ArrayList<List<List<String>>>();
        for (School school : list) {
            names.add(school.getCname());
            List<String> libraryNames = new ArrayList<String>();
            List<List<String>> libraryHours = new ArrayList<List<String>>();
            // A campus without libraries still adds empty lists, which keeps index i aligned
            // across all three levels.
            if (school.getLibrarys() != null) {
                for (Library library : school.getLibrarys()) {
                    libraryNames.add(library.getLname());
                    List<String> hourNames = new ArrayList<String>();
                    for (int h = 1; h <= MAX_HOURS; h++) {
                        hourNames.add(h + "小时");
                    }
                    libraryHours.add(hourNames);
                }
            }
            libraries.add(libraryNames);
            hours.add(libraryHours);
        }
        optionsPicker.setPicker(names, libraries, hours);
    }

    static String describe(ReserveInfo info) {
        // Gives library, room and seat number, then start and end; getStime and getEtime are read
        // as epoch milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return info.getLname() + " " + info.getRname() + " " + info.getSnumber() + "号 "
                + format.format(new Date(info.getStime())) + "-" + format.format(new Date(info.getEtime()));
    }

    void onLoaded(int id, Result result) {
        // Only status 1 counts as success. On any other status the message is toasted and no view
        // or field changes.
        if (result.getStatus() != 1) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (id == LOAD_SCHOOLS) {
            showSchools((List<School>) result.getData());
        } else if (id == LOAD_LEARN_INFO) {
            MyLearnInfo info = (MyLearnInfo) result.getData();
            learnInfoView.setText("本月预约" + info.getHaveAppointmentAtThisMonth() + "次，学习"
                    + info.getTotalLearningMinutes() + "分钟");
            reserveView.setText(info.getApm() == null ? "暂无预约" : describe(info.getApm()));
        } else if (id == LOAD_QUICK_SEAT) {
            reserveView.setText(describe((ReserveInfo) result.getData()));
            Toast.makeText(this, "预约成功", Toast.LENGTH_SHORT).show();
        }
    }

    /** Loads the figures, the campuses and the quick seat; each reply is parsed by its own listener. */
    class ChooseSeatLoaders implements LoaderManager.LoaderCallbacks<Result> {

        final ChooseSeatMainActivity host = ChooseSeatMainActivity.this;

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(host, args);
            if (id == LOAD_SCHOOLS) {
                loader.setOnCompleteListener(new ChooseSeatSchoolLoader(this));
            } else if (id == LOAD_LEARN_INFO) {
                loader.setOnCompleteListener(new ChooseSeatLearnInfoLoader(this));
            } else {
                // Every other id, which covers LOAD_QUICK_SEAT, gets the reserve-info listener.
                loader.setOnCompleteListener(new ChooseSeatReserveInfoLoader(this));
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // Destroying the loader before handling the result keeps it from being delivered again
            // and frees the id for the next load of the same kind.
            getLoaderManager().destroyLoader(loader.getId());
            onLoaded(loader.getId(), result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}
