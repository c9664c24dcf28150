/*
 * Abstract base for a paged channel list fragment. onCreateView inflates the layout and a footer
 * and gets the subscription DAO; onActivityCreated binds ResourceCloudService, then calls initData
 * and loadData, both empty hooks for subclasses. Scrolling to the end calls loadData again when no
 * load is running and loadedPages has reached pageLimit. onDestroyView undoes the bind.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnoren.mobile.resource.ResourceCloudService;
import com.elnoren.mobile.rss.RssPageInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;

public abstract class SubscribeListFragment extends Fragment implements ServiceConnection, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	
	protected String listUrl;
	protected View footerView;
	protected View emptyView;
	protected View loadingView;
	protected ListView listView;
	protected ResourceCloudService.LocalBinder cloudBinder;
	protected RssPageInfo adapter;
	protected SubscriptionDao subscribeManager;
	protected boolean loadingMore = false;
	protected ImageLoader2 imageLoader = ImageLoader2.getInstance();
	/**
	 * With pageLimit 1 and loadedPages 0, scrolling starts no load until loadedPages is raised to
	 * at least 1.
	 */
	protected int pageLimit = 1;
	protected int loadedPages = 0;
	protected boolean hasMore = true;
	protected Activity activity;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_recommend_subscribe_market, null);
		footerView = inflater.inflate(R.layout.listview_footer_more, null);
		subscribeManager = SubscriptionDao.getInstance(getActivity().getApplicationContext());
		initViews(v);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// Flag 0 does not create the service, so cloudBinder stays null until onServiceConnected
		// runs.
		activity.bindService(new Intent(getActivity(), ResourceCloudService.class), this, 0);
		initData();
		loadData();
	}
	
	protected void initViews(View v) {
		emptyView = v.findViewById(R.id.empty);
		loadingView = v.findViewById(R.id.llLoading);
		// Tapping the empty view retries loadData when the network is up.
		emptyView.setOnClickListener(new NetworkRetryListener(this));
		listView = (ListView) v.findViewById(R.id.lvChannelList);
		listView.setOnItemClickListener(this);
		footerView.setVisibility(View.GONE);
	}
	
	protected void loadData() {
		
	}
	
	protected void initData() {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The last row must be visible, e.g. rows 5 to 9 shown out of 10 gives 5 + 5 == 10. This
		// class never clears loadingMore, so after one such load no further scroll load starts
		// until it is reset.
		if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount && !loadingMore && (loadedPages >= pageLimit)) {
			loadingMore = true;
			footerView.setVisibility(View.VISIBLE);
			loadData();
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		cloudBinder = (ResourceCloudService.LocalBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// activity is set in onActivityCreated, which makes the bind undone here.
		activity.unbindService(this);
	}
}
