/*
 * Base list screen fragment: it inflates a layout with a title bar, a swipe list, and loading,
 * reload and no-data views, binds them in initViews, and wires the back button and load-more
 * support once the activity exists. It also serves as a search result page: when a host sets a
 * SearchListener, the selection count goes to that listener instead of the title bar's confirm
 * button, and the title bar is hidden. Subclasses may swap the layout through getLayoutId, but it
 * must still hold the ids that onActivityCreated uses.
 */
package com.elnoren.mobile.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.app.ChildForwardFragment;
import com.elnoren.mobile.chat.widget.TitleBarView;
import com.elnoren.mobile.contacts.widget.NoDataTipView;
import com.elnoren.mobile.search.SearchCallback;
import com.elnoren.mobile.search.SearchListener;
import com.elnoren.mobile.search.widget.SearchBar;
import com.gartetor.widget.SwipeListView;

public class DataListFragment extends ChildForwardFragment  implements SearchCallback  {

    public TitleBarView titleBar;
    public SwipeListView listView;
    public View loadingView;
    public View reloadView;
    public NoDataTipView noDataTip;

    public FragmentActivity activity;
    protected SearchBar searchBar;

    protected void initViews(View parent) {
        titleBar = (TitleBarView) AndroidUtils.findView(parent, com.gartetor.core.R.id.viewTitleBar);
        listView = (SwipeListView) AndroidUtils.findView(parent, com.elnoren.mobile.wenhuatongchuan.R.id.listView);
        loadingView = AndroidUtils.findView(parent, com.elnoren.mobile.wenhuatongchuan.R.id.viewLoading);
        reloadView = AndroidUtils.findView(parent, com.elnoren.mobile.wenhuatongchuan.R.id.viewReload);
        noDataTip = (NoDataTipView) AndroidUtils.findView(parent, com.elnoren.mobile.wenhuatongchuan.R.id.vg_no_list_tip);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored as a FragmentActivity for addSearchBar and subclasses.
        this.activity = getActivity(); 

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout_ attributes are not applied;
        // the views are bound before returning so onActivityCreated can use them.
        View v = inflater.inflate(getLayoutId(), null);
        initViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        noDataTip.hideArrow();
        noDataTip.setTipText("没有数据");

        titleBar.leftButton.setVisibility(View.VISIBLE);
        titleBar.leftButton.setOnClickListener(new TitleBackClickListener(this));

        listView.initLoadMore();
        // Takes effect only if the host set the listener before this point; a later
        // setSearchListener leaves the title bar shown.
        if (searchListener != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after onAttach and onCreateView, because it needs activity and listView; the bar
     * becomes a list header.
     */
    protected void addSearchBar() {
        searchBar = (SearchBar) LayoutInflater.from(activity).inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.search_bar_normal, null);
        listView.addHeaderView(searchBar);
    }

    protected int getLayoutId() {
        return com.elnoren.mobile.wenhuatongchuan.R.layout.fragment_data_list_loader;
    }

    public String keyword;

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    
    public SearchListener searchListener;

    @Override
    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }
    @Override
    public void clearSearch() {
    }

    /**
     * With a search host the count goes to the host; otherwise the title bar's right button shows
     * it, e.g. 0 gives a grey, unclickable 确定 and 3 gives a blue, clickable 确定(3).
     */
    public void updateConfirmButton(int count) {
        if (searchListener != null) {
            searchListener.onCountChanged(count);
        } else {
            if (count == 0) {
                titleBar.rightButton.setText("确定");
                titleBar.rightButton.setClickable(false);
                titleBar.rightButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
            } else {
                String confirmText = "确定(" + count + ")";
                titleBar.rightButton.setText(confirmText);
                titleBar.rightButton.setClickable(true);
                titleBar.rightButton.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));
            }

        }
    }
}
