package com.elnoren.reserveseat.ui;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.gartetor.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Entry of the library seat reservation: shows the user's study record and current appointment,
 * reserves a seat quickly in the campus and library chosen in a picker, for the hours chosen, and
 * opens the reading rooms to choose a seat there and the list of the user's appointments.
 */
public class ChooseSeatMainActivity extends BaseActivity {

    static final int LOADER_LEARN_INFO = 1;
    static final int LOADER_SCHOOLS = 2;
    static final int LOADER_QUICK_SELECT = 3;

    static final int MAX_HOURS = 4;

    /** Context handed to the parsers of the loaders. */
    Context dataHolder;

    OptionsPicker<Object> optionsPicker;
    int selectedOption1;
    int selectedOption2;
    int selectedOption3;

    List<School> schools = new ArrayList<School>();

    private TextView learnInfoView;
    private TextView reserveInfoView;
    private View chooseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_seat_main);
        dataHolder = this;
        learnInfoView = (TextView) findViewById(R.id.tvLearnInfo);
        reserveInfoView = (TextView) findViewById(R.id.tvReserveInfo);
        chooseButton = findViewById(R.id.btnChooseSeat);
        chooseButton.setEnabled(false);
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
        findViewById(R.id.btnRoomSeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChooseSeatMainActivity.this, AutoSeatActivity.class));
            }
        });
        findViewById(R.id.btnMyReserve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChooseSeatMainActivity.this, MyReserveListActivity.class));
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        load(LOADER_LEARN_INFO, ReserveSeatUrls.getMyLearningInfoUrl());
        load(LOADER_SCHOOLS, ReserveSeatUrls.getCampusLibraryInfoUrl());
    }

    void load(int id, String url) {
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        getLoaderManager().destroyLoader(id);
        getLoaderManager().initLoader(id, args, new ChooseSeatLoaders());
    }

    private void showPicker() {
        List<Object> campuses = new ArrayList<Object>();
        List<List<Object>> libraries = new ArrayList<List<Object>>();
        List<List<List<Object>>> hours = new ArrayList<List<List<Object>>>();
        for (School school : schools) {
            campuses.add(school);
            List<Object> libs = new ArrayList<Object>();
            List<List<Object>> libHours = new ArrayList<List<Object>>();
            if (school.getLibrarys() != null) {
                for (Library library : school.getLibrarys()) {
                    libs.add(library);
                    List<Object> h = new ArrayList<Object>();
                    for (int i = 1; i <= MAX_HOURS; i++) {
                        h.add(getString(R.string.reserve_seat_hours, i));
                    }
                    libHours.add(h);
                }
            }
            libraries.add(libs);
            hours.add(libHours);
        }
        optionsPicker = new OptionsPicker<Object>(this, R.layout.picker_header_choose_seat,
                new PickerOkCancelListener(this), new PickerSelectListener2(this));
        optionsPicker.setPicker(campuses, libraries, hours);
        optionsPicker.show();
    }

    /**
     * Reserves a seat in the library at (option1, option2) for option3 + 1 hours; a campus
     * without that library does nothing.
     */
    static void submitSelectedOptions(ChooseSeatMainActivity activity, int option1, int option2, int option3) {
        if (option1 < 0 || option1 >= activity.schools.size()) {
            return;
        }
        List<Library> libraries = activity.schools.get(option1).getLibrarys();
        if (libraries == null || option2 < 0 || option2 >= libraries.size()) {
            return;
        }
        int lid = libraries.get(option2).getLid();
        activity.reserveInfoView.setText(R.string.reserve_seat_reserving);
        activity.load(LOADER_QUICK_SELECT, ReserveSeatUrls.getQuickSelectSeatUrl(lid, option3 + 1));
    }

    void showLearnInfo(MyLearnInfo info) {
        learnInfoView.setText(getString(R.string.reserve_seat_learn_info, info.getTotalLearningMinutes(),
                info.getHaveAppointmentAtThisMonth(), info.getReaderCountBeyondByMe()));
        showReserveInfo(info.getApm());
    }

    void showReserveInfo(ReserveInfo info) {
        if (info == null) {
            reserveInfoView.setText(R.string.reserve_seat_none);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        reserveInfoView.setText(getString(R.string.reserve_seat_info, info.getLname(), info.getRname(),
                info.getSnumber(), format.format(new Date(info.getStime())), format.format(new Date(info.getEtime()))));
    }

    class ChooseSeatLoaders implements LoaderManager.LoaderCallbacks<Result> {
        final ChooseSeatMainActivity host = ChooseSeatMainActivity.this;

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(host, args);
            if (id == LOADER_LEARN_INFO) {
                loader.setOnCompleteListener(new ChooseSeatLearnInfoLoader(this));
            } else if (id == LOADER_SCHOOLS) {
                loader.setOnCompleteListener(new ChooseSeatSchoolLoader(this));
            } else {
                loader.setOnCompleteListener(new ChooseSeatReserveInfoLoader(this));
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
                if (id == LOADER_QUICK_SELECT) {
                    showReserveInfo(null);
                }
                ToastUtils.showText(host, result.getMessage());
                return;
            }
            if (id == LOADER_LEARN_INFO) {
                if (result.getData() != null) {
                    showLearnInfo((MyLearnInfo) result.getData());
                }
            } else if (id == LOADER_SCHOOLS) {
                schools.clear();
                if (result.getData() != null) {
                    schools.addAll((List<School>) result.getData());
                }
                chooseButton.setEnabled(!schools.isEmpty());
            } else {
                showReserveInfo((ReserveInfo) result.getData());
                ToastUtils.showText(host, getString(R.string.reserve_seat_success));
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}
