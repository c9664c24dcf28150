/*
 * Shows a paged list of entries fetched from MY_BEST_LIBS_URL, with a footer spinner, an empty
 * view and a load-state overlay. Each page is run by a LibsLoadTask whose MyListLoadTask callback
 * stages items in pendingResults and then merges them into results, which the adapter and the
 * bound image service both read. Scrolling to the end, or a load-more request from the image
 * service, advances page while it is below pageCount. Deletes go through DeleteConfirmListener,
 * DeleteClickListener and DeleteWorkTask, which edit results directly. onActivityCreated creates
 * the lists and adapter, so no load may start before it runs.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elnoren.mobile.bestbeautiful.BestLibsInfo;
import com.elnoren.mobile.bestbeautiful.DeleteTask;
import com.elnoren.mobile.bestbeautiful.LibsLoadTask;
import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.share.LoadStateFragment;
import com.elnoren.mobile.share.LoadStateView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyBestLibsFragment extends Fragment implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoadStateFragment.RetryListener {

	ListView listView;
	LinearLayout emptyView;
	/**
	 * Rows shown by the adapter, each map holding one item under the key "bestLibsInfo"; the same
	 * list object is handed to the image service.
	 */
	List<Map<String, BestLibsInfo>> results;
	/**
	 * Staging list that a load task fills item by item; it is cleared before each load and after
	 * merging.
	 */
	List<Map<String, BestLibsInfo>> pendingResults;
	View footerView;
	private RelativeLayout footerLoading;
	BestLibsListAdapter adapter;

	LoadStateView loadState;

	private LibsLoadTask searchTask;
	/**
	 * Set true once a load succeeds and the overlay is dismissed; MyListLoadTask then shows a
	 * fresh overlay for a later page-1 result.
	 */
	boolean loading;
	public static final String ACTION_NEXT_PAGE = "com.superlib.getNextPageAction";

	private static final String MY_TYPE = "my";
	/**
	 * Current delete request, kept so onDestroy can detach and cancel it.
	 */
	DeleteTask loadTask;

	BestBeautifulLibImageService.ImageBinder imageService;
	private MyServiceConnection serviceConnection;

	/**
	 * Replaces the "{type}" placeholder in image URLs and names the cache variant.
	 */
	private final String imageType = "small";

	private final int requestCode = 8;

	private ImageLoader2 imageLoader = ImageLoader2.getInstance();

	/**
	 * 1-based page last requested; pageCount stays 0 until a paging response arrives.
	 */
	int page = 1;
	int pageCount = 0;
	/**
	 * True while a page load is in flight; scroll-triggered and image-service load-more requests
	 * are ignored then.
	 */
	boolean loadingMore = false;

	/**
	 * Receives retry taps from the empty view and the orders value after a delete.
	 */
	StateListener retryListener = null;

	OnDeleteListener deleteListener = new DeleteConfirmListener(this);

	public static MyBestLibsFragment newInstance() {
		return new MyBestLibsFragment();
	}

	public void setRetryListener(StateListener retryListener) {
		this.retryListener = retryListener;
	}

	/**
	 * isRefresh requests page 1 with size 1, which is only the newest item, and MyListLoadTask
	 * prepends it. Otherwise the current page of 10 items is fetched and appended.
	 */
	public void loadPage(boolean isRefresh) {
		searchTask = new LibsLoadTask();
		String url = "";
		if (isRefresh) {
			url = String.format(AppUrls.MY_BEST_LIBS_URL, 1, 1);
		} else {
			url = String.format(AppUrls.MY_BEST_LIBS_URL, page, 10);
		}
		searchTask.setCallback(new MyListLoadTask(this, isRefresh));
		searchTask.execute(new String[] { url });

	}

	Activity activity = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Example: page 2 of 3 loads page 3, while page 3 of 3 does nothing. page is raised before the
	 * request, and MyListLoadTask lowers it again if that page fails.
	 */
	final void loadNextPage() {
		if (page < pageCount) {
			page++;
			loadPage(false);
		}
	}

	/**
	 * Downloads the small variant of an item's image only if it has a URL, the cache path is not
	 * blank and no file exists there yet; the listener saves the image to that path.
	 */
	void cacheImage(BestLibsInfo info) {
		ImageLoadListener listener = null;
		String path = null;
		String imageUrl = info.getImageUrl();
		if (!StringUtils2.isEmpty(imageUrl)) {
			imageUrl = imageUrl.replace("{type}", imageType);
			path = CachePaths.getPrefixedImagePath(imageUrl, imageType);
			if (!StringUtils3.isBlank(path) && !(new File(path)).exists()) {
				listener = new MyImageSaveListener(this, path);
				imageLoader.loadImage(imageUrl, listener);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row has position results.size(), so taps on it are ignored.
		if (position < results.size()) {
			Intent intent = new Intent(getActivity(), BestBeautifulLibImageActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("from", MY_TYPE);
			// The activity receives the row position and the "my" key under which results is
			// registered with the image service.
			startActivityForResult(intent, this.requestCode);
			getActivity().overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right,
					io.vov.vitamio.R.anim.slide_out_left);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so a count of 1 means there are no rows to page.
		if (totalItemCount <= 1) {
			return;
		}
		// Fires when the last row, footer included, is on screen and no load is running.
		if ((totalItemCount == firstVisibleItem + visibleItemCount)
				&& !loadingMore) {
			if (HttpUtils2.isNetworkConnected(getActivity())) {
				footerLoading.setVisibility(View.VISIBLE);
				listView.setFooterDividersEnabled(true);
				loadNextPage();
			} else {
				ToastUtils.showNoNetwork(getActivity());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the empty view asks the state listener to retry.
		if (v.getId() == R.id.llNoInfo) {
			if (retryListener != null) {
				retryListener.onRetry();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the activity returns none; nothing changes then.
		if (null != data) {
			int position = data
					.getIntExtra("position", -1);
			boolean addedToGood = data.getBooleanExtra("addToGood", false);
			// -1 marks a missing position; otherwise the list scrolls to the row last shown there.
			if(position != -1){
				listView.setSelection(position);
			}
			if (addedToGood) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * On connection, shares results with the image service under "my" and lets the service request
	 * more pages through MyLoadMoreCallback.
	 */
	class MyServiceConnection implements ServiceConnection {

		// Lets the load-more callback reach the owning fragment
		final MyBestLibsFragment fragment = MyBestLibsFragment.this;

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			imageService = (BestBeautifulLibImageService.ImageBinder) service;
			imageService.setData(MY_TYPE, results);
			imageService.setLoadMoreListener(MY_TYPE,
					new MyLoadMoreCallback(this));
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinds the connection created in onActivityCreated, then drops the running page request
		// and paging state.
		getActivity().unbindService(serviceConnection);
		cancelSearch();
		results.clear();
		page = 1;
		pageCount = 0;
		if (loadTask != null) {
			loadTask.setCallback(null);
			if (!loadTask.isCancelled()) {
				loadTask.cancel(true);
			}
			loadTask = null;
		}
	}

	@Override
	public void onRetry() {
		// Shows the loading state, drops any running request and reloads the current page rather
		// than page 1.
		loadState.showLoading(null, 0);
		cancelSearch();
		loadPage(false);
	}

	private void cancelSearch() {
		if (searchTask != null) {
			searchTask.setCallback(null);
			if (!searchTask.isCancelled()) {
				searchTask.cancel(true);
				searchTask = null;
			}
		}
	}

	/**
	 * Given to the adapter in onActivityCreated; onDelete receives a row position into results.
	 */
	interface OnDeleteListener {
		void onDelete(int position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The footer holds the spinner for next-page loads. It starts hidden, with footer dividers
		// off, and onScroll turns both on.
		View root = inflater.inflate(R.layout.best_libs_my_fragment, null);
		this.listView = (ListView) root
				.findViewById(com.gartetor.core.R.id.lvContent);
		this.emptyView = (LinearLayout) root.findViewById(R.id.llNoInfo);
		this.emptyView.setOnClickListener(this);
		footerView = inflater.inflate(com.elnoren.bookshelf.R.layout.listview_footer_more, null);
		footerLoading = (RelativeLayout) footerView
				.findViewById(com.elnoren.email.R.id.rlWaitMore);
		footerLoading.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		listView.setFooterDividersEnabled(false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// results is null until this runs, which is why the first load is started here and not
		// earlier.
		results = new ArrayList<Map<String, BestLibsInfo>>();
		pendingResults = new ArrayList<Map<String, BestLibsInfo>>();
		adapter = new BestLibsListAdapter(getActivity(), results);
		adapter.setListener(deleteListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		// The overlay is shown before the first request so MyListLoadTask can dismiss it or turn
		// it into a retry prompt.
		Fragment loadStateView = LoadStateFragment.show(this,
				getChildFragmentManager(), R.id.loadStateContainer);
		loadState = (LoadStateView) loadStateView;

		loading = false;
		// Requests page 1, the initial value of page, as an append load.
		loadPage(false);

		// 绑定服务
		serviceConnection = new MyServiceConnection();
		// Bound after the first load starts. Whichever finishes first, the service gets the list
		// either through onServiceConnected or through MyListLoadTask's setData.
		getActivity().bindService(
				new Intent(getActivity(), BestBeautifulLibImageService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

}
