/*
 * Base list fragment for the attention tabs. onCreateView inflates a pull-to-refresh list with
 * loading, reload and empty-tip views, and wires the refresh, scroll and load-more listeners. It
 * then calls the subclass hooks onViewInitialized, initAdapter and loadData, in that order. The
 * shared refreshing flag is set when a pull-to-refresh starts, so loadData can tell a reload from
 * a next-page request; subclasses clear it once the refresh completes. Tapping the reload view
 * retries loadData, and the left title button finishes the host activity.
 */
package com.elnoren.mobile.attention.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.LoadMoreFooter;
import com.gartetor.widget.PullToRefreshAndLoadListView;
import com.gartetor.widget.PullToRefreshListView.OnRefreshListener;

public class AttentionBaseFragment extends BaseFragment implements OnClickListener {

	protected Activity activity;
	protected LoaderManager loaderManager;

	protected PullToRefreshAndLoadListView listView;
	protected LoadMoreFooter loadMoreFooter;
	protected View loadingView;
	protected View reloadView;
	protected View noListTipView;
	protected TextView titleView;
	protected Button leftButton;
	protected View titleBar;

	protected boolean refreshing = false;

	/**
	 * Keeps the activity and loader manager for later use: onClick, getUserId and subclass loaders
	 * all read activity, so it must be set before any of them run.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.loaderManager = getLoaderManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_attentionbase_list,
				null);

		initViews(root);
		initAdapter();

		// initViews creates the footer disabled; it is enabled only here, after the adapter exists
		// and just before the first load starts.
		loadMoreFooter.setLoadEnable(true);

		loadData();
		return root;
	}

	private void initViews(View root) {
		listView = (PullToRefreshAndLoadListView) root
				.findViewById(R.id.lvSharedData);
		listView.initHeader();

		loadingView = root.findViewById(R.id.viewLoading);
		reloadView = root.findViewById(R.id.viewReload);
		noListTipView = root.findViewById(R.id.rl_no_list_tip);

		titleView = (TextView) root.findViewById(io.vov.vitamio.R.id.tvTitle);
		View rightButton = root.findViewById(R.id.llRight);
		rightButton.setVisibility(View.GONE);
		leftButton = (Button) root.findViewById(com.gartetor.core.R.id.btnLeft);

		titleBar = root.findViewById(com.gartetor.core.R.id.viewTitleBar);
		leftButton.setVisibility(View.VISIBLE);

		listView.setLoadMoreEnabled(false);

		listView.setOnRefreshListener(new RefreshListener());
		listView.setOnScrollListener(new ListScrollListener(this));

		loadMoreFooter = new LoadMoreFooter(getActivity());
		loadMoreFooter.setOnLoadMoreListener(new LoadMoreListener(this));
		loadMoreFooter.setLoadEnable(false);
		listView.addFooterView(loadMoreFooter);

		reloadView.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		
		// Called last, so subclass setup sees every view field already assigned, including the
		// footer.
		this.onViewInitialized(root);
	}
	
	protected void onViewInitialized(View root) {
		
	}

	protected void initAdapter() {

	}

	protected void loadData() {

	}



	private class RefreshListener implements OnRefreshListener {

		@Override
		public void onRefresh() {
			// Set before loadData so the subclass requests page one again rather than the next
			// page.
			refreshing = true;
			loadData();
		}

	}

	@Override
	public void onClick(View v) {
		if (v == reloadView) {
			loadData();
		} else if (v == leftButton) {
			activity.finish();
		}
	}
	
	public String getUserId(){
		SessionManager sessionManager = SessionManager.getInstance(this.activity);
		return sessionManager.getCurrentUser().getId();

	}
}
