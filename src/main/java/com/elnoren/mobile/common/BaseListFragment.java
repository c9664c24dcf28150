package com.elnoren.mobile.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.app.ChildForwardFragment;
import com.elnoren.mobile.chat.widget.TitleBarView;
import com.elnoren.mobile.contacts.widget.NoDataTipView;
import com.elnoren.mobile.search.SearchCallback;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PullToRefreshAndLoadListView;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list loaded page by page from the URL that the subclass builds (buildUrl), into items of the
 * subclass's item class, with a title bar, a loading view, a reload view and an empty-data tip.
 * The first page loads when the fragment's activity is created, the next when the list is
 * scrolled to its end, and all again when it is given a keyword to search.
 */
public abstract class BaseListFragment<T> extends ChildForwardFragment implements SearchCallback {
    static final int PAGE_SIZE = 20;

    /** The title bar's parts, under each of the names the lists use. */
    public static class TitleBar {
        final TitleBarView view;
        public final TextView titleView;
        public final TextView titleText;
        public final TextView tvTitle;
        public final Button leftButton;
        public final Button btnLeft;
        public final Button rightButton;
        public final Button btnRight;

        TitleBar(TitleBarView view) {
            this.view = view;
            titleView = titleText = tvTitle = view.titleView;
            leftButton = btnLeft = view.leftButton;
            rightButton = btnRight = view.rightButton;
        }

        public void setVisibility(int visibility) {
            view.setVisibility(visibility);
        }
    }

    public Activity hostActivity;
    public TitleBar titleBar;
    public SwipeListView listView;
    public View loadingView;
    public View reloadView;
    public NoDataTipView noDataView;
    protected SearchBar searchBar;
    public LoaderManager loaderManager;
    public final Handler handler = new Handler();
    public final List<T> items = new ArrayList<T>();
    public BaseAdapter adapter;
    /** The item count that the server reported for the whole list. */
    public int pageNumber;
    protected String keyword;

    protected abstract String buildUrl(int page, int pageSize);

    protected abstract Class<T> itemClass();

    protected abstract BaseAdapter createAdapter();

    /** Called after each page has been shown. */
    protected void onDataReady() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_list_loader, null);
        titleBar = new TitleBar((TitleBarView) AndroidUtils.findView(view, com.gartetor.core.R.id.viewTitleBar));
        listView = (SwipeListView) AndroidUtils.findView(view, R.id.listView);
        loadingView = AndroidUtils.findView(view, R.id.viewLoading);
        reloadView = AndroidUtils.findView(view, R.id.viewReload);
        noDataView = (NoDataTipView) AndroidUtils.findView(view, R.id.vg_no_list_tip);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaderManager = getLoaderManager();
        titleBar.leftButton.setVisibility(View.VISIBLE);
        titleBar.leftButton.setOnClickListener(new BackClickListener(this));
        noDataView.setVisibility(View.GONE);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.initLoadMore();
        listView.setLoadNextPageListener(new PullToRefreshAndLoadListView.OnLoadNextPageListener() {
            @Override
            public void onLoadNextPage() {
                if (hasMore()) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    /** Adds the search bar as the list's header; call it once the views exist. */
    protected void addSearchBar() {
        searchBar = (SearchBar) LayoutInflater.from(hostActivity).inflate(R.layout.search_bar_normal, null);
        listView.addHeaderView(searchBar);
    }

    protected void loadPage() {
        if (items.isEmpty()) {
            reloadView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
        loaderManager.destroyLoader(88);
        Bundle args = new Bundle();
        args.putString("apiUrl", buildUrl(items.size() / PAGE_SIZE + 1, PAGE_SIZE));
        loaderManager.initLoader(88, args, new DataListLoaderCallbacks(this));
    }

    public boolean hasMore() {
        return items.size() < pageNumber;
    }

    public void appendItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    protected void resetItems() {
        items.clear();
        pageNumber = 0;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setEmptyMessage(String message) {
        if (!StringUtils3.isEmpty(message)) {
            noDataView.setTipText(message);
        }
    }

    /** Searches the list for the keyword: loads it again from its first page. */
    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (loaderManager != null) {
            resetItems();
            loadPage();
        }
    }

    /** The title bar's back button: closes the screen. */
    @Override
    public boolean onBackPressed() {
        hostActivity.finish();
        return true;
    }
}
