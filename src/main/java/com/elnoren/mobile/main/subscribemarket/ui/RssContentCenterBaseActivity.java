/*
 * Fragment that browses a catalogue of resources (categories, feed channels and apps) as a stack
 * of list pages. Each page's state lives in a ChannelItemHolder stored as the tag of its page
 * view, and pageViews keeps the page views in order with the visible one last, which is where
 * currentPage() reads. onActivityCreated loads page 1 through a ResourceLoadTask and binds two
 * services, and scrolling a list to its end loads the following page into the same holder. Item
 * clicks open categories, channels or apps, and adapter change callbacks keep the cloud service,
 * the market state and cached logos in step.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.AppEntryHandler;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.contentcenter.CataLoadListener;
import com.elnoren.mobile.contentcenter.ResourceLoadTask;
import com.elnoren.mobile.contentcenter.ui.ResourceAdapter;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.resource.ResourceCloudService;
import com.elnoren.mobile.rss.RssCataInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.rss.ui.RssChannelContentActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.GestureRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.elnoren.mobile.main.subscribemarket.SubscribeMarket;

public class RssContentCenterBaseActivity extends Fragment implements ServiceConnection, View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResourceAdapter.ResourceChangeListener {

	/**
	 * Fallback logo size in pixels, put into app logo URLs when the fragment is not attached and
	 * dimension resources cannot be read.
	 */
	private static final int PAGE_SIZE_WIDTH = 50;
	private static final int PAGE_SIZE_HEIGHT = 50;
	AccountService.LoginBinder accountConnection;

	/**
	 * Per-page state: views, adapter, loaders and paging counters for one list page, reached
	 * through the tag of both the page view and its list view.
	 */
	class ChannelItemHolder {
		View loadingView;
		TextView titleView;
		TextView appTitleView;
		ListView listView;
		RelativeLayout footerWaitView;
		ImageView backButton;
		View footerView;
		ResourceAdapter adapter;
		ResourceLoadTask pageLoader;
		ResourceLoadTask moreLoader;
		String url;
		int resType;
		String extraText;
		int isCata;
		boolean reset = false;
		/**
		 * Starts at 1 because the first load requests page 1; loadNextPage increments it before
		 * building each further URL.
		 */
		int page = 1;
		/**
		 * Starts true, so a new page fetches nothing on scroll until this is set false; onScroll
		 * sets it true again before each fetch.
		 */
		boolean loading = true;
		int pageIndex;
		/** The number of items of the last page loaded. */
		int pageSize;

		private ChannelItemHolder() {
		}
	}
	
	private Activity activity;
	private View contentView;
	private TextView titleView;
	private ImageView doneButton;
	private Button backButton;
	private ListView listView;
	private View loadingView;
	private ResourceAdapter adapter;
	private Animation slideInAnim;
	private Animation slideOutAnim;
	private Animation scaleInAnim;
	private Animation scaleOutAnim;
	private List<IResourceInfo> resources;
	private SubscriptionDao subscribeManager;
	private ResourceCloudService.LocalBinder cloudBinder;
	/**
	 * Page views in stack order: index 0 is the main content view, and the last entry is the page
	 * on screen.
	 */
	ArrayList<View> pageViews;
	GestureRelativeLayout gestureLayout;

	private GestureDetector gestureDetector;

	protected boolean animating;
	protected boolean refreshing;
	CataLoadListener pageLoaderFactory;
	String cataId;
	AppEntryHandler appLauncher;
	private final int requestCode = 0;

	private ImageLoader2 imageLoader = ImageLoader2.getInstance();

	/**
	 * Bound to AccountService in onActivityCreated and unbound in onDestroy.
	 */
	private ServiceConnection cloudConnection = new BaseAccountServiceConnection(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.content_center_main, null);
		activity = getActivity();
		// Assigns every view field used below, so it has to run before the listener and adapter
		// setup.
		initViews(v);
		subscribeManager = SubscriptionDao.getInstance(activity);
		slideInAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
		slideOutAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
		scaleInAnim = AnimationUtils.loadAnimation(activity, R.anim.scale_in_left);
		scaleOutAnim = AnimationUtils.loadAnimation(activity, R.anim.scale_out_left);
		doneButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The main content view becomes the bottom of the page stack.
		pageViews = new ArrayList<View>();
		pageViews.add(contentView);
		resources = new ArrayList<IResourceInfo>();
		adapter = new ResourceAdapter(activity, resources);
		adapter.setSubscriptionManager(subscribeManager);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		gestureDetector = new GestureDetector(activity, new ExpandableContentHandler(this, activity));
		gestureLayout.setGestureDetector(gestureDetector);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The holder comes from createPage(false), so its sublist view is not added to the layout;
		// its list, spinner and adapter are replaced below with the main layout's own, and the tag
		// on contentView lets currentPage() find it.
		ChannelItemHolder holder = createPage(false);
		contentView.setTag(holder);
		String url = getArguments().getString("url");
		String title = getArguments().getString("title");
		// A blank url argument falls back to the catalogue URL from ApiUrls; a blank title falls
		// back to a fixed title.
		if (StringUtils3.isBlank(url)) {
			url = ApiUrls.resourceCatasUrl(activity);
		}
		if (StringUtils3.isBlank(title)) {
			titleView.setText("域市场");
		} else {
			titleView.setText(title);
		}
		holder.listView = listView;
		holder.loadingView = loadingView;
		holder.adapter = adapter;
		holder.url = url;
		// Missing arguments default to resType -1 and isCata 1, and both are passed to the loader
		// as strings.
		holder.resType = getArguments().getInt("resType", -1);
		holder.isCata = getArguments().getInt("isCata", 1);
		
		setupPageLoader(holder);
		holder.pageLoader.load(new String[] { buildPageUrl(holder.url, 1), "" + holder.resType,
				"" + holder.isCata });
		appLauncher = new AppEntryHandler(activity);
		// The fragment itself receives the ResourceCloudService binder; with flag 0 this bind does
		// not create the service, so cloudBinder stays null until a connection arrives, and the
		// callbacks below check for that.
		activity.bindService(new Intent(activity, ResourceCloudService.class), this, 0);
		activity.bindService(new Intent(activity, AccountService.class), cloudConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Puts the page number in place of the placeholder p_a_g_e, e.g. ".../list/p_a_g_e" with page
	 * 3 gives ".../list/3"; a URL without the placeholder comes back unchanged for every page.
	 */
	String buildPageUrl(String url, int page) {
		return url.replace("p_a_g_e", "" + page);
	}

	/**
	 * Returns true when there is no network, after showing the no-network toast; callers go on
	 * only when it returns false.
	 */
	protected boolean checkNetwork() {
		boolean isConnected = HttpUtils2.isNetworkConnected(activity);
		if (!isConnected) {
			ToastUtils.showNoNetworkToast(activity);
		}
		return !isConnected;
	}

	/**
	 * Builds one sublist page with its own resource list and adapter; the spinner starts visible
	 * and the footer's more button and wait view start hidden. Tagging both the list view and the
	 * page view with the holder lets onScroll and currentPage() find it. With addPage true the
	 * view is added to the gesture layout and pushed onto pageViews, which makes it the current
	 * page.
	 */
	private ChannelItemHolder createPage(boolean addPage) {
		List<IResourceInfo> resources = new ArrayList<IResourceInfo>();
		final ResourceAdapter adapter = new ResourceAdapter(activity, resources);
		adapter.setSubscriptionManager(subscribeManager);
		adapter.setListener(this);
		final ChannelItemHolder holder = new ChannelItemHolder();
		View v = LayoutInflater.from(activity).inflate(R.layout.content_center_sublist, null);
		holder.titleView = (TextView) v.findViewById(R.id.tvTitle);
		holder.appTitleView = (TextView) v.findViewById(R.id.tv_moreAppIsmaking);
		holder.listView = (ListView) v.findViewById(R.id.lvContent);
		holder.loadingView = v.findViewById(R.id.pbSubContentWait);
		holder.loadingView.setVisibility(View.VISIBLE);
		holder.backButton = (ImageView) v.findViewById(R.id.btnBack);
		holder.backButton.setVisibility(View.VISIBLE);
		holder.backButton.setOnClickListener(this);
		// The footer is inflated against the list without being attached, so it gets layout params
		// that suit the list.
		holder.footerView = LayoutInflater.from(activity).inflate(R.layout.listview_footer_more, holder.listView, false);
		holder.footerWaitView = (RelativeLayout) holder.footerView.findViewById(R.id.rlWaitMore);
		Button btnMore = (Button) holder.footerView.findViewById(R.id.btnMore);
		btnMore.setVisibility(View.GONE);
		holder.footerWaitView.setVisibility(View.GONE);
		holder.listView.addFooterView(holder.footerView);
		holder.listView.setTag(holder);
		holder.listView.setFooterDividersEnabled(false);
		holder.listView.setOnScrollListener(this);
		holder.listView.setAdapter(adapter);
		holder.listView.setOnItemClickListener(this);
		holder.adapter = adapter;
		v.setTag(holder);
		if (addPage) {
			gestureLayout.addView(v);
			pageViews.add(v);
		}
		return holder;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one openChannel uses. When the result reports the channel as
		// added, its row on the current page gets add state 2, found by the returned position, or
		// by uuid when no position came back; only the first uuid match is changed.
		if (requestCode == 0 && data != null) {
			boolean isAdded = data.getBooleanExtra("isAdded", false);
			int position = data.getIntExtra("position", -1);
			RssChannelInfo channelInfo = (RssChannelInfo) data.getParcelableExtra("channelInfo");
			if (isAdded) {
				List<IResourceInfo> resources = currentPage().adapter.getResourceList();
				if (position > -1) {
					RssChannelInfo resource = (RssChannelInfo) resources.get(position);
					resource.setAddState(2);
				} else if (channelInfo != null) {
					String uuid = channelInfo.getUuid();
					for (IResourceInfo resource : resources) {
						if (resource instanceof RssChannelInfo) {
							RssChannelInfo channel = (RssChannelInfo) resource;
							if (channel.getUuid().equals(uuid)) {
								channel.setAddState(2);
								break;
							}
						}
					}
				}
				currentPage().adapter.notifyDataSetChanged();
			}
		} else if (requestCode == 992) {
			if (resultCode == Activity.RESULT_OK) {
				appLauncher.resumePendingLaunch();
			} else if (data != null) {
				int errorCode = data.getIntExtra("errorCode", -1);
				if (errorCode == 601) {
					appLauncher.resumePendingLaunch();
				}
			}
		}
	}

	private void initViews(View v) {
		gestureLayout = (GestureRelativeLayout) v.findViewById(R.id.subscriptionContentConter);
		contentView = v.findViewById(R.id.llContentCenter);
		titleView = (TextView) v.findViewById(R.id.tvTitle);
		listView = (ListView) v.findViewById(R.id.lvContent);
		doneButton = (ImageView) v.findViewById(R.id.btnDone);
		loadingView = v.findViewById(R.id.pbContentWait);
		backButton = (Button) v.findViewById(R.id.btnBack);
		// The embedded layout's top bar and done button are hidden, leaving only the back button.
		v.findViewById(R.id.topBar).setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		doneButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Every page's back button also reaches this case, since createPage registers this
		// listener on views with the same id, and each press goes back through the activity.
		switch (id) {
			case R.id.btnDone:
			case R.id.btnBack:
				activity.onBackPressed();
				break;
			default:
				break;
		}
	}

	/**
	 * Reads the holder from the tag of the last page view, so pageViews must not be empty.
	 */
	private ChannelItemHolder currentPage() {
		View contentPage = pageViews.get(pageViews.size() - 1);
		return (ChannelItemHolder) contentPage.getTag();
	}

	/**
	 * Needs at least two pages, the one showing and the one below it. Sliding in shows the top
	 * page and scales the lower one out, and sliding out does the reverse; nothing happens while
	 * animating is set.
	 */
	void animatePage(boolean isIn) {
		if (!animating) {
			View viewShowing = pageViews.get(pageViews.size() - 1);
			View viewBelow = pageViews.get(pageViews.size() - 2);
			if (isIn) {
				viewShowing.setVisibility(View.VISIBLE);
				viewShowing.startAnimation(slideInAnim);
				slideInAnim.setAnimationListener(new PanelAnimationListener(this));
				viewBelow.startAnimation(scaleOutAnim);
			} else {
				viewShowing.clearAnimation();
				viewShowing.startAnimation(slideOutAnim);
				slideOutAnim.setAnimationListener(new ViewHideListener(this, viewShowing));
				viewBelow.startAnimation(scaleInAnim);
			}
		}
	}

	/**
	 * Marks the page's holder reset, posts the view's removal to the calling thread's looper,
	 * clears animating and drops the page from the stack, so the page below becomes current.
	 */
	void removePage(View v) {
		resetPage((ChannelItemHolder) v.getTag());
		Handler handler = new Handler();
		handler.post(new ViewRemoveTask(this, v));
		animating = false;
		pageViews.remove(v);
	}

	/**
	 * Clears loading, drops the spinner and footer references and sets reset on the holder.
	 */
	protected void resetPage(ChannelItemHolder holder) {
		holder.loading = false;
		holder.loadingView = null;
		holder.footerWaitView = null;
		holder.reset = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes both binds made in onActivityCreated.
		activity.unbindService(this);
		activity.unbindService(cloudConnection);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		ChannelItemHolder holder = (ChannelItemHolder) view.getTag();
		// Fires when the last row, footer included, is visible: e.g. rows 10 to 14 shown out of 15
		// gives 10 + 5 == 15. Setting loading first keeps later scroll events from starting a
		// second fetch.
		if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount && !holder.loading) {
			holder.loading = true;
			loadNextPage(holder);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		cloudBinder = (ResourceCloudService.LocalBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	/**
	 * Passes an added resource and its duration to the cloud service if it is bound, updates the
	 * SubscribeMarket state and notifies through ActivityUtils.
	 */
	@Override
	public void onResourceChangedWithTime(String key, IResourceInfo res, long duration) {
		if (cloudBinder != null) {
			cloudBinder.addResource(res, duration);
		}
		SubscribeMarket.getInstance().updateState(res);
		ActivityUtils.notifyChanged(activity);
	}

	/**
	 * The cached logo path comes from the channel image URL or the app logo URL; other types leave
	 * it null, so no file is touched. The resource is removed from the cloud service if it is
	 * bound, the market state is updated, and then the cached logo file is deleted if it exists.
	 */
	@Override
	public void onResourceChanged(String key, IResourceInfo res) {
		String logoPath = null;
		if (res instanceof RssChannelInfo) {
			RssChannelInfo channelInfo = (RssChannelInfo) res;
			logoPath = CachePaths.getImagePath(channelInfo.getImgUrl());
		} else if (res instanceof AppInfo) {
			AppInfo appInfo = (AppInfo) res;
			logoPath = CachePaths.getImagePath(appInfo.getLogoUrl());
		}
		if (cloudBinder != null) {
			cloudBinder.removeResource2(res);
		}
		SubscribeMarket.getInstance().updateState(res);
		if (!StringUtils3.isBlank(logoPath)) {
			File logo = new File(logoPath);
			if (logo.exists()) {
				logo.delete();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityUtils.onPageResume(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
		ActivityUtils.onPagePause(activity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Goes on only when a network connection is present.
		if (!checkNetwork()) {
			ChannelItemHolder holder = currentPage();
			// The footer row has a position past the end of the items and is ignored.
			if (position >= holder.adapter.getCount()) {
				return;
			}
			IResourceInfo resource = (IResourceInfo) holder.adapter.getItem(position);
			// A category opens a new resource activity for its child URL with isCata 0, a channel
			// is opened for a result, and an app is launched through appLauncher; other types are
			// ignored.
			if (resource instanceof RssCataInfo) {
				RssCataInfo cata = (RssCataInfo) resource;
				Intent intent = new Intent(activity, RssContentCenterResourceActivity.class);
				intent.putExtra("animType", 2);
				intent.putExtra("url", cata.getChildUrl());
				intent.putExtra("title", cata.getCataName());
				intent.putExtra("resType", cata.getResourceType());
				intent.putExtra("isCata", 0);
				startActivity(intent);
			} else if (resource instanceof RssChannelInfo) {
				openChannel(holder, position, resource);
			} else if (resource instanceof AppInfo) {
				AppInfo appInfo = (AppInfo) resource;
				appLauncher.launchApp(appInfo);
			}
		}
	}

	/**
	 * Each call replaces pageLoaderFactory with a callback bound to this holder.
	 */
	private void setupPageLoader(ChannelItemHolder holder) {
		ResourceLoadTask pageLoader = new ResourceLoadTask(activity);
		holder.pageLoader = pageLoader;
		pageLoader.setChannelDao(subscribeManager);
		pageLoader.setCallback(new PageLoadTask(this, holder));
		pageLoaderFactory = new RefreshCallback(this, holder);
	}

	void showAppTitle(ChannelItemHolder holder, int idx) {
		// The width left after 48 px is split into 80 px columns, and the app title shows only
		// when idx falls in the first row: a 720 px screen gives 672 / 80 = 8 columns, so idx 7
		// shows it and idx 8 hides it.
		int pageWidth = DisplayUtils.getScreenWidth(activity) - 48;
		int cols = pageWidth / 80;// 一行可容纳的项数
		if (cols >= idx + 1) {
			holder.appTitleView.setVisibility(View.VISIBLE);
		} else {
			holder.appTitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the footer spinner, then requests the next page with a fresh loader kept in
	 * moreLoader; page is incremented first, so from page 1 the request is for page 2.
	 * footerWaitView must be non-null here.
	 */
	private void loadNextPage(ChannelItemHolder holder) {
		holder.footerWaitView.setVisibility(View.VISIBLE);
		ResourceLoadTask moreLoader = new ResourceLoadTask(activity);
		holder.moreLoader = moreLoader;
		moreLoader.setChannelDao(subscribeManager);
		moreLoader.setCallback(new ChannelRefreshTask(this, holder));
		holder.page++;
		String url = buildPageUrl(holder.url, holder.page);
		moreLoader.load(new String[] { url, String.valueOf(holder.resType), String.valueOf(holder.isCata) });
	}

	
	
	/**
	 * Adds the item to the holder's adapter before any check, so it is listed even when no logo is
	 * fetched. Channels get the current cataId and fetch no logo when the logo URL or uuid is
	 * empty.
	 */
	void loadLogo(ChannelItemHolder holder, Object item) {
		IResourceInfo resource = (IResourceInfo) item;
		holder.adapter.addResource(resource);
		String url = "";
		String path = "";
		if (resource instanceof RssChannelInfo) {
			RssChannelInfo channelInfo = (RssChannelInfo) resource;
			channelInfo.setCataId(cataId);
			if (StringUtils3.isEmpty(channelInfo.getLogoUrl()) || StringUtils3.isEmpty(channelInfo.getUuid())) {
				return;
			}
			url = channelInfo.getLogoUrl();
			path = CachePaths.getIconPath(url);
		} else if (resource instanceof AppInfo) {
			AppInfo appInfo = (AppInfo) resource;
			// Apps use 50 x 50 unless the fragment is attached, in which case the size comes from
			// dimension resources; the values fill the {WIDTH} and {HEIGHT} placeholders.
			int width = PAGE_SIZE_WIDTH;
			int height = PAGE_SIZE_HEIGHT;
			if (isAdded()){
				width = getResources().getDimensionPixelSize(R.dimen.home_image_size_width);
				height = getResources().getDimensionPixelSize(R.dimen.home_image_size_height);
			}
			url = appInfo.getLogoUrl().replace("{WIDTH}", width + "").replace("{HEIGHT}", height + "");
			// The cache path is keyed on the template URL, so one cached file serves every
			// substituted size.
			path = CachePaths.getIconPath(appInfo.getLogoUrl());
		}
		// A download starts only when there is a cache path and no file exists there yet.
		if (!StringUtils3.isEmpty(path)) {
			if (!new File(path).exists()) {
				imageLoader.load(url, new CoverImageLoadListener(this, path, holder));
			}
		}
	}

	/**
	 * Posts the adapter refresh for this holder to the UI thread, so it can be called from any
	 * thread.
	 */
	final void postPageUpdate(ChannelItemHolder holder) {
		activity.runOnUiThread(new AdapterRefreshTask(this, holder));
	}

	private void openChannel(ChannelItemHolder holder, int position, IResourceInfo resource) {
		RssChannelInfo channelInfo = (RssChannelInfo) resource;
		Intent intent = new Intent(activity, RssChannelContentActivity.class);
		intent.putExtra("channelInfo", channelInfo);
		intent.putExtra("from", "contentCenter");
		intent.putExtra("position", position);
		intent.putExtra("cataId", cataId);
		// onActivityResult uses request code 0 and the position extra to mark the row.
		getActivity().startActivityForResult(intent, 0);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	/**
	 * Copies the added flag from an app to the first app on the current page with the same app id,
	 * and refreshes the list only on a match; null or non-app input changes nothing.
	 */
	public void updateAppState(IResourceInfo res) {
		ChannelItemHolder holder = currentPage();
		boolean needUpdate = false;
		List<IResourceInfo> resources = holder.adapter.getResourceList();
		if (res != null && res instanceof AppInfo) {
			AppInfo appInfo = (AppInfo) res;
			String appId = appInfo.getAppId();
			for (IResourceInfo channel : resources) {
				if (channel instanceof AppInfo) {
					AppInfo info = (AppInfo) channel;
					if (info.getAppId().equals(appId)) {
						info.setAdded(appInfo.isAdded());
						needUpdate = true;
						break;
					}
				}
			}
		}
		if (needUpdate) {
			holder.adapter.notifyDataSetChanged();
		}
	}
}
