/*
 * Runs a paged keyword search and shows the hits in a grid. resetSearch clears all state and
 * requests page 1. loadCurrentPage builds the URL from page, pageSize and the URL-encoded keyword,
 * then runs a LibsLoadTask with this fragment as its callback. onUpdateProgress stages items in
 * pendingResults, and onPostExecute appends them to results, takes page and pageCount from the
 * response and decides hasMore. Reaching the last cell, or a load-more request from the bound
 * image service, asks for the next page; results is shared with that service under "search".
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
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.bestbeautiful.BestLibsInfo;
import com.elnoren.mobile.bestbeautiful.LibsLoadTask;
import com.elnoren.mobile.share.LoadStateFragment;
import com.elnoren.mobile.share.LoadStateView;
import com.elnoren.mobile.wenhuatongchuan.R;
import android.util.Log;
import com.elnoren.video.document.PageResult;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;
import com.gartetor.widget.PullToRefreshGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class SearchResultFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		LoadStateFragment.RetryListener, TaskCallback {

	
	private PullToRefreshGridView pullRefreshGrid;
	private GridView gridView;
	private ProgressBar progressBar;
	private Activity activity;
	private TextView tipView;
	/**
	 * Raw keyword, encoded only when a URL is built. The keyword in place when onActivityCreated
	 * runs is the one the first search uses.
	 */
	private String keyword = "";

	/**
	 * 1-based page; onPostExecute replaces it with the page the server reports.
	 */
	int page = 1;
	int pageCount = 0;
	/**
	 * Items per request; also compared against totalCount to decide hasMore.
	 */
	private int pageSize = 15;
	private static final String SEARCH_TYPE = "search";
	public static final String ACTION_NEXT_PAGE_SEARCH = "com.superlib.getNextPageAction4Search";

	private SearchServiceConnection serviceConnection;

	private LibsLoadTask searchTask = null;

	BestBeautifulContentAdapter adapter = null;

	/**
	 * Grid rows, each map holding one item under "bestLibsInfo"; this list is shared with the
	 * image service.
	 */
	private ArrayList<Map<String, BestLibsInfo>> results = null;
	private ArrayList<Map<String, BestLibsInfo>> pendingResults = null;

	private BestBeautifulLibImageService.ImageBinder imageService;

	/**
	 * True from onPreExecute to onPostExecute; loadCurrentPage does nothing while it is set.
	 */
	boolean loading = false;
	/**
	 * Turns false once totalCount is covered by the pages loaded, and blocks further requests
	 * until resetSearch.
	 */
	private boolean hasMore = true;

	private ImageLoader2 imageLoader = ImageLoader2.getInstance();

	private static SearchResultFragment instance = null;

	private LoadStateView loadState;
	private Fragment loadStateFragment;

	/**
	 * Spinner shown during every request, the first one included.
	 */
	private View waitMoreView = null;

	private final int requestCode = 5;

	// 获取实例
	public static SearchResultFragment newInstance() {
		return new SearchResultFragment();
	}

	/**
	 * Substituted for "{type}" in image URLs and passed to the cache path.
	 */
	private String imageType = "small";

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	// 重置搜索
	private void resetSearch() {
		// Order matters: cancelTask clears loading, and hasMore is set true before
		// loadCurrentPage, which would otherwise skip the request. The lists must already exist,
		// so this runs only after onActivityCreated.
		this.page = 1;
		this.pageCount = 0;
		this.hasMore = true;
		//取消之前的搜索
		cancelTask();
		this.results.clear();
		this.pendingResults.clear();
		this.adapter.notifyDataSetChanged();
		loadCurrentPage();
	}

	/**
	 * Builds and starts one page request for the current page and keyword. The request is skipped
	 * while another is loading or when hasMore is false, and no task object is created then.
	 */
	final void loadCurrentPage() {
		String keyword = getKeyword();
		try {
			// URLEncoder turns spaces into "+" and other non-alphanumeric characters into %XX
			// escapes of their UTF-8 bytes; the raw keyword is used only if encoding throws.
			keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			keyword = getKeyword();
			e.printStackTrace();
		}
		if (!loading && hasMore) {
			// The format takes page, pageSize and keyword, in that order.
			String url = String.format(AppUrls.BEST_LIBS_SEARCH_URL, page, pageSize,keyword);
			Log.d("dev", url);
			searchTask = new LibsLoadTask();
			searchTask.setCallback(this);
			searchTask.execute(new String[] {url});
		}
	}

	private void cancelTask() {
		if (searchTask != null) {
			if(!searchTask.isCancelled()){
				searchTask.cancel(true);
			}
			searchTask.setCallback(null);
			// loading is cleared directly so that the next loadCurrentPage after a cancel is not
			// skipped.
			loading = false;
			searchTask = null;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.best_beautiful_libs_new_or_search_content, null);
		View topRL = view.findViewById(R.id.rlTop);
		topRL.setVisibility(View.GONE);
		pullRefreshGrid = (PullToRefreshGridView) view
				.findViewById(R.id.pull_refresh_grid);
		// Pull-to-refresh is off; the widget serves only as the grid and as the source of scroll
		// events.
		pullRefreshGrid.setPullToRefreshEnabled(false);
		gridView = pullRefreshGrid.getRefreshableView();
		tipView = (TextView) view.findViewById(R.id.tvTip);

		waitMoreView = view.findViewById(com.elnoren.email.R.id.rlWaitMore);

		pullRefreshGrid.setOnScrollListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The overlay is shown first so onPostExecute can dismiss it or switch it to a retry
		// prompt.
		this.loadStateFragment = LoadStateFragment.show(this,
				getChildFragmentManager(), R.id.loadStateContainer);
		this.loadState = (LoadStateView) loadStateFragment;

		this.results = new ArrayList<Map<String, BestLibsInfo>>();
		this.pendingResults = new ArrayList<Map<String, BestLibsInfo>>();
		this.adapter = new BestBeautifulContentAdapter(getActivity(), results);
		this.gridView.setAdapter(adapter);
		this.gridView.setOnItemClickListener(this);
		
		// Starts the first search right after the lists and adapter exist.
		this.resetSearch();

		this.serviceConnection = new SearchServiceConnection();
		// Bound after the first request starts; onServiceConnected hands the service the current
		// results either way.
		getActivity().bindService(
				new Intent(getActivity(), BestBeautifulLibImageService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public String getKeyword() {
		return this.keyword;
	}

	@Override
	public void onPreExecute() {
		this.waitMoreView.setVisibility(View.VISIBLE);
		this.loading = true;
	}

	@Override
	public void onPostExecute(Object result) {
		this.waitMoreView.setVisibility(View.GONE);
		this.loading = false;
		if (result != null) {
			PageResult pageResult = (PageResult) result;
			// A page number raised by loadNextPage is replaced by the page the server returned.
			this.page = pageResult.getPage();
			this.pageCount = pageResult.getPageCount();
			// Example with pageSize 15 and totalCount 40: page 2 covers 30 items, so hasMore stays
			// true; page 3 covers 45, so it turns false.
			if (pageResult.getTotalCount() > page * pageSize) {
				this.hasMore = true;
			} else {
				this.hasMore = false;
			}
			// Staged items are appended in arrival order; results is never reordered.
			this.results.addAll(pendingResults);
			loadImages();

			this.adapter.notifyDataSetChanged();

			if (imageService != null) {
				imageService.setData(SEARCH_TYPE,
						results);
			}
			pendingResults.clear();
		} else {
			tipView.setVisibility(View.VISIBLE);
			tipView.setText("没有搜索到相关信息");
			// A failed next page is not counted as loaded, so the next scroll asks for it again.
			if (page > 1) {
				page--;
			}
		}

		// The overlay goes away on success; pageCount 0 means the search found nothing, which the
		// tip text reports.
		if (result != null) {
			loadState.dismiss(getChildFragmentManager());
			if (pageCount == 0) {
				tipView.setVisibility(View.VISIBLE);
				tipView.setText("没有搜索到相关信息");
			}
		} else {
			// On failure the retry prompt adds a no-network line when offline; retrying reruns
			// only a non-empty keyword.
			if (HttpUtils2.isNetworkConnected(activity)) {
				loadState.showRetry(getString(R.string.retry_load), 0);
			} else {
				loadState.showRetry(
						getString(com.elnoren.email.R.string.message_no_network) + "\n"
								+ getString(R.string.retry_load),
						0);
			}
		}
	}

	@Override
	public void onUpdateProgress(Object data) {
		if (data != null) {
			@SuppressWarnings("unchecked")
			Map<String, BestLibsInfo> map = (Map<String, BestLibsInfo>) data;
			// Items wait here until onPostExecute, so the grid never shows a partly loaded page.
			pendingResults.add(map);
		}
	}

	/**
	 * Walks every row, not only the new page, and starts a download for each image URL whose cache
	 * path has no bitmap cached in the loader. ImageSaveListener writes the image to that path and
	 * refreshes the grid.
	 */
	private void loadImages() {
		ImageLoadListener listener = null;
		String path = null;
		if (results.size() > 0) {
			for (int i = 0; i < results.size(); i++) {
				Map<String, BestLibsInfo> map = results.get(i);
				BestLibsInfo info = map.get("bestLibsInfo");
				String imageUrl = info.getImageUrl();
				if (!StringUtils2.isEmpty(imageUrl)) {
					imageUrl = imageUrl.replace("{type}", imageType);
					path = CachePaths.getPrefixedImagePath(imageUrl, imageType);
					if (imageLoader.getCachedBitmap(path) == null) {
						listener = new ImageSaveListener(this, path);
						imageLoader.loadImage(imageUrl, listener);
					}
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		// The next page is requested only once scrolling stops with the last cell visible;
		// onScroll is left empty.
		if (scrollState == SCROLL_STATE_IDLE) {
			if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
				loadNextPage();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != data) {
			// The default is the current selection, so a result without a position changes
			// nothing.
			int position = data.getIntExtra("position",
					gridView.getSelectedItemPosition());
			if (position != gridView.getSelectedItemPosition()) {
				gridView.setSelection(position);
			}
			boolean addedToGood = data.getBooleanExtra("addToGood", false);
			if (addedToGood) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each cell opens the image activity with its position and the "search" key under which
		// results is registered with the image service.
		Intent intent = new Intent(getActivity(), BestBeautifulLibImageActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("from", SEARCH_TYPE);
		startActivityForResult(intent, this.requestCode);
		getActivity().overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right,
				io.vov.vitamio.R.anim.slide_out_left);
	}

	/**
	 * On connection, registers results under "search" and a SearchLoadMoreCallback so the image
	 * service can page this search.
	 */
	class SearchServiceConnection implements ServiceConnection {

		// Lets the load-more callback reach the owning fragment
		final SearchResultFragment fragment = SearchResultFragment.this;

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			imageService = (BestBeautifulLibImageService.ImageBinder) service;
			imageService
					.setData(SEARCH_TYPE, results);
			imageService.setLoadMoreListener(SEARCH_TYPE,
					new SearchLoadMoreCallback(this));
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	}

	private void loadNextPage() {
		// page is raised first; on success onPostExecute sets it to the server's page, and on
		// failure it is lowered again.
		++page;
		loadCurrentPage();
	}

	@Override
	public void onRetry() {
		// Retry restarts from page 1, and only for a non-empty keyword.
		if (!StringUtils2.isEmpty(keyword)) {
			resetSearch();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinds the connection made in onActivityCreated, then cancels any request and clears
		// paging state and rows.
		getActivity().unbindService(serviceConnection);
		cancelTask();
		page = 1;
		pageCount = 0;
		results.clear();
	}

}
