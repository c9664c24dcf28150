/*
 * Lists the user's appointments in pages. loadReserveList asks the server for page + 1, and the
 * reply comes through ReserveLoaderCallbacks to onLoaded. onLoaded appends the page to the
 * unfinished and finished lists and rebuilds the adapter from both. The footer asks for the next
 * page for as long as the last page brought items. Tapping an unfinished row asks for confirmation
 * and starts a cancel load, and a successful cancel reloads from the first page.
 */
package com.elnoren.reserveseat.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.elnoren.core.BaseActivity;
import com.elnoren.reserveseat.R;
import com.elnoren.reserveseat.ReserveSeatUrls;
import com.elnoren.reserveseat.model.ReserveInfo;
import com.elnoren.reserveseat.model.ReserveList;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;
import com.gartetor.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's seat appointments, page by page: those still to come first, then the past ones. A
 * tap on one still to come offers to cancel it.
 */
public class MyReserveListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Loader ids. Any id other than LOAD_LIST is parsed as a cancel reply.
     */
    static final int LOAD_LIST = 1;
    static final int LOAD_CANCEL = 2;

    final Activity activity = this;
    ListView listView;
    LoadMoreFooter loadMoreFooter;
    private ArrayAdapter<String> adapter;
    /**
     * All loaded pages are accumulated here, and the adapter rows are rebuilt from these two lists
     * with unfinished first.
     */
    private final List<ReserveInfo> unfinished = new ArrayList<ReserveInfo>();
    private final List<ReserveInfo> finished = new ArrayList<ReserveInfo>();
    /**
     * Number of pages loaded so far. At 0, the next list reply replaces the lists instead of being
     * appended to them.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reserve_list);
        listView = (ListView) findViewById(R.id.lvReserve);
        loadMoreFooter = new LoadMoreFooter(this);
        loadMoreFooter.setOnLoadMoreListener(new ReserveListLoadMoreListener(this));
        listView.addFooterView(loadMoreFooter);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new ReserveListScrollListener(this));
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadReserveList(true);
    }

    /** Loads the first page again (reset) or the next one. */
    void loadReserveList(boolean reset) {
        if (reset) {
            // The lists are cleared when the reply arrives, not here, so the old rows stay visible
            // until then.
            page = 0;
        }
        // Server pages start at 1. After a reset page is 0 and page 1 is asked for; after two
        // loaded pages, page 3 is asked for.
        load(LOAD_LIST, ReserveSeatUrls.getMyAppointmentListUrl(page + 1));
    }

    private void load(int id, String url) {
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        // Destroying first makes initLoader start a new request with these args instead of
        // returning the previous loader.
        getLoaderManager().destroyLoader(id);
        getLoaderManager().initLoader(id, args, new ReserveLoaderCallbacks());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows list unfinished appointments first, so a position below unfinished.size() is an
        // unfinished one. Past appointments and the footer row fall outside that range and are
        // ignored.
        if (position >= unfinished.size()) {
            return;
        }
        final ReserveInfo info = unfinished.get(position);
        new AlertDialog.Builder(this).setMessage("取消预约 " + ChooseSeatMainActivity.describe(info) + "？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // info is final so that the dialog's listener can use the tapped
                        // appointment; on success, onLoaded reloads the list.
                        load(LOAD_CANCEL, ReserveSeatUrls.getCancelAppointmentUrl(info.getAid()));
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    void onLoaded(int id, Result result) {
        // On failure page is left unchanged, so the next load asks again for the same page.
        if (result.getStatus() != 1) {
            loadMoreFooter.showMessage(result.getMessage());
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (id == LOAD_CANCEL) {
            Toast.makeText(this, "已取消预约", Toast.LENGTH_SHORT).show();
            loadReserveList(true);
            return;
        }
        ReserveList list = (ReserveList) result.getData();
        // page 0 marks a first page, whether after start, reset or cancel, so the old entries are
        // dropped before this page is added.
        if (page == 0) {
            unfinished.clear();
            finished.clear();
        }
        page++;
        int count = 0;
        if (list.getUnFinishApm() != null) {
            unfinished.addAll(list.getUnFinishApm());
            count += list.getUnFinishApm().size();
        }
        if (list.getFinishedApm() != null) {
            finished.addAll(list.getFinishedApm());
            count += list.getFinishedApm().size();
        }
        // Rebuilding every row keeps all unfinished rows above all finished ones across pages. For
        // example, the unfinished items of page 2 go above the finished items of page 1.
        adapter.clear();
        for (ReserveInfo info : unfinished) {
            adapter.add("待使用 " + ChooseSeatMainActivity.describe(info));
        }
        for (ReserveInfo info : finished) {
            adapter.add("已结束 " + ChooseSeatMainActivity.describe(info));
        }
        // A page with no items ends paging. For example, 3 unfinished and 7 finished items give
        // count 10 and keep the footer on, while 0 and 0 switch it off.
        loadMoreFooter.setLoadEnable(count > 0);
    }

    /** Loads a page of the appointments or a cancel; each reply is parsed by its own listener. */
    class ReserveLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        final MyReserveListActivity host = MyReserveListActivity.this;

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(host, args);
            loader.setOnCompleteListener(id == LOAD_LIST ? new MyReserveListLoader(this) : new MyReserveStatusLoader(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // Destroying the finished loader keeps its result from being delivered again and frees
            // the id for the next load.
            getLoaderManager().destroyLoader(loader.getId());
            onLoaded(loader.getId(), result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}
