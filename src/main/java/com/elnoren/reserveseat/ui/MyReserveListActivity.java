package com.elnoren.reserveseat.ui;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.reserveseat.R;
import com.elnoren.reserveseat.ReserveSeatUrls;
import com.elnoren.reserveseat.model.ReserveInfo;
import com.elnoren.reserveseat.model.ReserveList;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's seat appointments, the ones to come first, page by page as the list is scrolled to
 * its end; an appointment to come can be cancelled.
 */
public class MyReserveListActivity extends BaseActivity {

    static final int LOADER_LIST = 1;
    static final int LOADER_CANCEL = 2;

    Context activity;
    ListView listView;
    LoadMoreFooter loadMoreFooter;

    final List<ReserveInfo> unfinished = new ArrayList<ReserveInfo>();
    final List<ReserveInfo> finished = new ArrayList<ReserveInfo>();
    int page;
    private ReserveAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reserve_list);
        activity = this;
        listView = (ListView) findViewById(R.id.lvReserve);
        loadMoreFooter = new LoadMoreFooter(this);
        loadMoreFooter.setOnLoadMoreListener(new ReserveListLoadMoreListener(this));
        listView.addFooterView(loadMoreFooter);
        adapter = new ReserveAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ReserveListScrollListener(this));
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadReserveList(true);
    }

    /** The first page again when refresh, else the next page. */
    void loadReserveList(boolean refresh) {
        if (refresh) {
            page = 0;
            unfinished.clear();
            finished.clear();
            adapter.notifyDataSetChanged();
        }
        loadMoreFooter.showLoading();
        load(LOADER_LIST, ReserveSeatUrls.getMyAppointmentListUrl(page + 1));
    }

    void cancelReserve(ReserveInfo info) {
        load(LOADER_CANCEL, ReserveSeatUrls.getCancelAppointmentUrl(info.getAid()));
    }

    private void load(int id, String url) {
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        getLoaderManager().destroyLoader(id);
        getLoaderManager().initLoader(id, args, new ReserveLoaderCallbacks());
    }

    class ReserveLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        final MyReserveListActivity host = MyReserveListActivity.this;

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(host, args);
            if (id == LOADER_LIST) {
                loader.setOnCompleteListener(new MyReserveListLoader(this));
            } else {
                loader.setOnCompleteListener(new MyReserveStatusLoader(this));
            }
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
                loadMoreFooter.showIdle();
                ToastUtils.showText(host, result.getMessage());
                return;
            }
            if (id == LOADER_CANCEL) {
                ToastUtils.showText(host, R.string.reserve_seat_cancelled);
                loadReserveList(true);
                return;
            }
            ReserveList list = (ReserveList) result.getData();
            int count = 0;
            if (list != null) {
                if (list.getUnFinishApm() != null) {
                    unfinished.addAll(list.getUnFinishApm());
                    count += list.getUnFinishApm().size();
                }
                if (list.getFinishedApm() != null) {
                    finished.addAll(list.getFinishedApm());
                    count += list.getFinishedApm().size();
                }
            }
            page++;
            adapter.notifyDataSetChanged();
            if (count == 0) {
                loadMoreFooter.showNoMore();
            } else {
                loadMoreFooter.showIdle();
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }

    private class ReserveAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return unfinished.size() + finished.size();
        }

        @Override
        public ReserveInfo getItem(int position) {
            return position < unfinished.size() ? unfinished.get(position) : finished.get(position - unfinished.size());
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getAid();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_reserve, parent, false);
            }
            final ReserveInfo info = getItem(position);
            ((TextView) convertView.findViewById(R.id.tvReserveText)).setText(getString(R.string.reserve_seat_item,
                    info.getLname(), info.getRname(), info.getSnumber(),
                    SeatTimePicker.label(info.getStime(), info.getEtime())));
            View cancel = convertView.findViewById(R.id.btnCancelReserve);
            cancel.setVisibility(position < unfinished.size() ? View.VISIBLE : View.GONE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelReserve(info);
                }
            });
            return convertView;
        }
    }
}
