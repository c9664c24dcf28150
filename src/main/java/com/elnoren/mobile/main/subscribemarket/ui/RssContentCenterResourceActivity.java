/*
 * Shows market resources, RSS channels and apps, in a paged ListView and keeps subscriptions in
 * step with the cloud service. onCreate reads url, title, resType and isCata from the intent,
 * builds the adapter around a shared resource list and starts the first load through
 * ResourceLoadTask. onScroll starts further loads when the end of the list is reached and
 * canLoadMore is set. Adapter change callbacks forward each subscribe or unsubscribe to the bound
 * ResourceCloudService binder and to SubscribeMarket. onActivityResult marks channels added on the
 * channel screen.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.app.AppEntryHandler;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.contentcenter.ResourceLoadTask;
import com.elnoren.mobile.contentcenter.ui.ResourceAdapter;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.main.subscribemarket.SubscribeMarket;
import com.elnoren.mobile.resource.ResourceCloudService;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.rss.ui.RssChannelContentActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.GestureRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容分类
 * 
 */
public class RssContentCenterResourceActivity extends BaseActivity2 implements
		ServiceConnection,
		OnClickListener, OnScrollListener,
		OnItemClickListener, ResourceAdapter.ResourceChangeListener {

	private GestureRelativeLayout gestureLayout;
	private View contentLayout;
	private TextView titleView;
	ListView listView;
	View waitView;
	Context context;
	AppEntryHandler appOpener;
	private ImageView doneButton;
	private Button backButton;
	private List<IResourceInfo> resources;
	private ArrayList<View> headerViews;
	private SubscriptionDao rssManager;
	ResourceAdapter resourceAdapter;
	int listPosition;
	private ResourceLoadTask contentCenterLoader;
	private String url;
	private int resType;
	private int isCata;
	private final int offset = 0;
	private ResourceCloudService.LocalBinder cloudBinder;
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	View footerView;
	/**
	 * Gates paging: onScroll starts a load only while this is true and clears it first, so one
	 * scroll burst starts at most one load.
	 */
	boolean canLoadMore = false;
	/**
	 * Substituted into the URL by buildPageUrl on every load.
	 */
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.content_center_main);
		context = this;

		initViews();

		rssManager = SubscriptionDao.getInstance(getApplicationContext());
		doneButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		headerViews = new ArrayList<View>();
		headerViews.add(contentLayout);

		resources = new ArrayList<IResourceInfo>();
		resourceAdapter = new ResourceAdapter(this, resources);
		resourceAdapter.setSubscriptionManager(rssManager);
		resourceAdapter.setListener(this);
		listView.setAdapter(resourceAdapter);
		listView.setOnItemClickListener(this);

		// A missing or empty url falls back to the default market URL, so later loads always have
		// an address to page.
		url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		if (StringUtils3.isEmpty(url)) {
			url = ApiUrls.getDefaultMarketUrl(context);
		}

		if (StringUtils3.isEmpty(title)) {
			titleView.setText("域市场");
		} else {
			titleView.setText(title);
		}

		// Missing extras default to resType -1 and isCata 1; both are sent to the loader as
		// strings.
		resType = getIntent().getIntExtra("resType", -1);
		isCata = getIntent().getIntExtra("isCata", 1);
		loadResources();
		appOpener = new AppEntryHandler(this);

		// 启动同步Service
		Intent intent = new Intent(this, ResourceCloudService.class);
		// Flags 0 omits BIND_AUTO_CREATE, so this connects only to a ResourceCloudService that is
		// already running. Until then cloudBinder stays null.
		bindService(intent, this, 0);
		intent = new Intent(this, AccountService.class);
		// BIND_AUTO_CREATE starts AccountService if needed. accountConnection is a field
		// initializer, so it is already set when onCreate runs.
		bindService(intent, accountConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Replaces every "p_a_g_e" in the URL with the page number, e.g. "list?p=p_a_g_e" with pageNo
	 * 1 becomes "list?p=1". A URL without the marker is returned unchanged.
	 */
	private String buildPageUrl(String url, int pageNo) {
		return url.replace("p_a_g_e", pageNo + "");
	}

	/**
	 * Returns true when the network is not connected, after showing the no-network toast; callers
	 * go ahead only on false.
	 */
	protected boolean checkNetworkAvailable() {
		boolean disconnectNetwork = !HttpUtils2.isNetworkConnected(context);

		if (disconnectNetwork) {
			ToastUtils.showNoNetwork(context);
		}

		return disconnectNetwork;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 comes from openChannelDetail. The returned position indexes the adapter's list
		// and is cast straight to RssChannelInfo. Without a position, the first RssChannelInfo
		// with a matching uuid is used.
		if (requestCode == 0 && data != null) {
			boolean isAdded = data.getBooleanExtra("isAdded", false);
			int position = data.getIntExtra("position", -1);
			RssChannelInfo channel = data.getParcelableExtra("channelInfo");
			if (isAdded) {
				List<IResourceInfo> resourceItems = resourceAdapter.getResourceList();
				if (position > -1) {
					RssChannelInfo rci = (RssChannelInfo) resourceItems
							.get(position);
					rci.setAddState(2);
				} else if (channel != null) {
					// find position
					String uuid = channel.getUuid();
					for (IResourceInfo resourceInfo : resourceItems) {
						if (resourceInfo instanceof RssChannelInfo) {
							RssChannelInfo rci = (RssChannelInfo) resourceInfo;
							if (rci.getUuid().equals(uuid)) {
								rci.setAddState(2);
								break;
							}
						}
					}
				}
				resourceAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 992) {
			if (resultCode == RESULT_OK) {
				appOpener.resumePendingLaunch();
			} else if (data != null) {
				int errorCode = data.getIntExtra("errorCode", -1);
				if (errorCode == 601) {
					appOpener.resumePendingLaunch();
				}
			}
		}
	}

	/**
	 * The footer is added here, before onCreate sets the adapter, which older ListView versions
	 * require. It stays hidden until onScroll starts a further load.
	 */
	private void initViews() {
		gestureLayout = (GestureRelativeLayout) findViewById(R.id.subscriptionContentConter);
		contentLayout = findViewById(R.id.llContentCenter);
		titleView = (TextView) findViewById(R.id.tvTitle);
		listView = (ListView) findViewById(R.id.lvContent);
		doneButton = (ImageView) findViewById(R.id.btnDone);
		waitView = findViewById(R.id.pbContentWait);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		doneButton.setVisibility(View.GONE);

		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_more,
				null);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		listView.setFooterDividersEnabled(true);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnDone || id == R.id.btnBack) {
			onBackPressed();
		}
	}

	/**
	 * Releases both connections bound in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(this);
		unbindService(accountConnection);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * The footer counts in totalItemCount, so with 20 items plus footer (21), firstVisibleItem 12
	 * and visibleItemCount 9 reach the end and trigger a load.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0
				&& firstVisibleItem + visibleItemCount == totalItemCount) {
			if (canLoadMore) {
				canLoadMore = false;
				footerView.setVisibility(View.VISIBLE);
				loadResources();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The service runs in this process, so the binder can be cast to LocalBinder directly.
	 */
	public void onServiceConnected(ComponentName name, IBinder service) {
		cloudBinder = (ResourceCloudService.LocalBinder) service;
	}

	public void onServiceDisconnected(ComponentName name) {

	}

	/**
	 * Called on a subscribe. The resource is queued on the cloud binder with its change time only
	 * when the service is connected. The market and other screens are notified either way.
	 */
	public void onResourceChangedWithTime(String reason, IResourceInfo ri,
			long changedTime) {
		if (cloudBinder != null) {
			cloudBinder.addResource(ri, changedTime);
		}
		SubscribeMarket.getInstance().notifyResourceChanged(ri);
		ActivityUtils.notifySubscriptionChanged(context);
	}

	/**
	 * Called on an unsubscribe. The cached image path is found only when the binder is connected,
	 * so when the service is not bound the cached image file is left in place. The market is still
	 * notified.
	 */
	public void onResourceChanged(String reason, IResourceInfo resourceInfo) {
		String cachePath = null;
		if (resourceInfo instanceof RssChannelInfo) {
			RssChannelInfo channel = (RssChannelInfo) resourceInfo;
			if (cloudBinder != null && channel != null) {
				cloudBinder.removeResource(resourceInfo);
				cachePath = CachePaths.getImagePath(channel.getImgUrl());
			}
		} else if (resourceInfo instanceof AppInfo) {
			AppInfo app = (AppInfo) resourceInfo;
			if (cloudBinder != null && app != null) {
				cloudBinder.removeResource(resourceInfo);
				cachePath = CachePaths.getImagePath(app.getLogoUrl());
			}
		}
		SubscribeMarket.getInstance().notifyResourceChanged(resourceInfo);
		if (!StringUtils3.isEmpty(cachePath)) {
			File file = new File(cachePath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	

	AccountService.LoginBinder accountBinder;

	private ServiceConnection accountConnection = new ResourceServiceConnection(this);

	/**
	 * Page-visit tracking is paired: onResume reports the page shown and onPause reports it
	 * hidden.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtils.onPageResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityUtils.onPagePause(context);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Items open only when the network is up.
		// The footer row has a position past the end of the items and is ignored.
		if (!checkNetworkAvailable() && position < resourceAdapter.getCount()) {
			IResourceInfo resource = (IResourceInfo) resourceAdapter
					.getItem(position);
			if (resource instanceof RssChannelInfo) {
				openChannelDetail(position, resource);
			} else if (resource instanceof AppInfo) {
				AppInfo app = (AppInfo) resource;
				// An app is launched only when getAvailable() returns 12; other values ignore the
				// tap.
				if (app.getAvailable() == 12) {
					appOpener.launchApp(app);
				}
			}
		}
	}

	/**
	 * Each call uses a new task. Its parameters are, in order: the page URL, resType and isCata.
	 */
	private void loadResources() {
		ResourceLoadTask loader = new ResourceLoadTask(context);
		loader.setSubscriptionDao(rssManager);
		loader
				.setLoadListener(new RssContentCenterLoadTask(
						RssContentCenterResourceActivity.this));
		loader.executeTask(new String[] { buildPageUrl(url, pageNo),
				resType + "", isCata + "" });
	}

	/**
	 * Every item is added; only RssChannelInfo items go on to the logo step, other resource types
	 * stop after being added. The logo is fetched only when the item has a logo and uuid and no cached icon
	 * exists yet.
	 */
	final void addResource(Object resourceInfo) {
		IResourceInfo resource = (IResourceInfo) resourceInfo;
		resourceAdapter.addResource(resource);
		if (!(resource instanceof RssChannelInfo)) {
			return;
		}
		RssChannelInfo rci = (RssChannelInfo) resource;
		if (!StringUtils3.isNullOrEmpty(rci.getLogoUrl())
				&& !StringUtils3.isNullOrEmpty(rci.getUuid())) {
			// The listener receives the same path checked below, so once that icon file exists a
			// later add of the same channel skips the download.
			String cachePath = CachePaths.getIconPath(rci.getLogoUrl());
			if (!StringUtils3.isNullOrEmpty(cachePath) && !new File(cachePath).exists()) {
				imageLoader.loadImage(rci.getLogoUrl(),
						new ActivityImageLoadListener(
								RssContentCenterResourceActivity.this, cachePath));
			}
		}
	}

	/**
	 * The position sent here comes back in onActivityResult to find the item, and request code 0
	 * selects that branch.
	 */
	private void openChannelDetail(int position, IResourceInfo resource) {
		RssChannelInfo channel = (RssChannelInfo) resource;
		Intent intent = new Intent(context, RssChannelContentActivity.class);
		intent.putExtra("channelInfo", channel);
		intent.putExtra("from", "contentCenter");
		intent.putExtra("position", position);
		intent.putExtra("cataId", channel.getCataId());
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.scale_out_left);

	}

}
