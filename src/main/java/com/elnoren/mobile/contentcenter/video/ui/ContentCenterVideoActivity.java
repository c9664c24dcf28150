/*
 * Shows a video category list with a stack of sliding channel sublists on top of it. onCreate
 * loads categories when the intent carries a category of resource type 3. Tapping one pushes a
 * channel sublist onto viewStack and slides it in, and its first page is fetched only when that
 * slide ends. Scrolling to a sublist's end fetches further pages, while back presses and back
 * buttons slide the top sublist out and release it. The animating flag, set by the slide
 * listeners, keeps a new transition from starting while one runs.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contentcenter.CataLoadListener;
import com.elnoren.mobile.contentcenter.ui.ChannelAdapter;
import com.elnoren.mobile.contentcenter.ui.ContentSearchActivity;
import com.elnoren.mobile.contentcenter.ui.RssCataAdapter;
import com.elnoren.mobile.contentcenter.video.RssLoadTask;
import com.elnoren.mobile.contentcenter.video.VideoCataLoader;
import com.elnoren.mobile.resource.ResourceCloudService;
import com.elnoren.mobile.rss.RssCataInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.gartetor.bookstore.task.BookstoreTask;
import com.gartetor.bookstore.ui.ListLoader;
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

public class ContentCenterVideoActivity extends BaseActivity2 implements ServiceConnection,
		GestureDetector.OnGestureListener,
		View.OnClickListener,
		AbsListView.OnScrollListener,
		ChannelAdapter.ChannelActionListener {
	
	private Context context;
	private View rootView;
	private TextView title;
	private ImageView backButton;
	private ImageView searchButton;
	private ListView listView;
	private View progressView;
	GestureRelativeLayout gestureLayout;

	private Animation slideInAnim;
	
	private Animation slideOutAnim;
	
	private Animation scaleInAnim;
	
	private Animation scaleOutAnim;
	
	/**
	 * True from a slide animation's start until its end handling; animateTransition does nothing
	 * while it is set.
	 */
	protected boolean animating;
	RssCataAdapter cataAdapter;
	List<RssCataInfo> cataList;
	ChannelAdapter channelAdapter;
	List<RssChannelInfo> channels;
	protected int pageIndex = 1;
	private SubscriptionDao rssManager;
	
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	
	/**
	 * Holds the pending first-page load for the newest sublist; each openSublist replaces it.
	 */
	CataLoadListener pagingCallback;
	
	/**
	 * Loader for the newest sublist's first page; it is cancelled and replaced whenever another
	 * sublist opens.
	 */
	RssLoadTask videoLoader = null;
	
	/**
	 * Views from bottom to top: the root view first, then each pushed sublist view. The last entry
	 * is the one on screen.
	 */
	ArrayList<View> viewStack;
	/**
	 * Category passed in the intent. When it is null, no list loads, no gesture detector is set
	 * and the service is not bound.
	 */
	private RssCataInfo cata;
	/**
	 * Category chosen in the list; channel sublist titles and page URLs are built from it.
	 */
	RssCataInfo selectedCata;

	private ResourceCloudService.LocalBinder cloudBinder;
	private GestureDetector gestureDetector;
	/**
	 * Minimum horizontal distance in pixels and speed in pixels per second, as onFling receives
	 * them, for a fling to count as back.
	 */
	private static final int SWIPE_DISTANCE_THRESHOLD = 50;
	private static final int SWIPE_VELOCITY_THRESHOLD = 50;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.content_center);
		context = this;
		initViews();
		rssManager = SubscriptionDao.getInstance(getApplicationContext());
		
		slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		scaleInAnim = AnimationUtils.loadAnimation(this, R.anim.scale_in_left);
		scaleOutAnim = AnimationUtils.loadAnimation(this, R.anim.scale_out_left);
		backButton.setOnClickListener(this);
		viewStack = new ArrayList<View>();
		// When this extra is missing, the layout shows but nothing loads.
		cata = (RssCataInfo) getIntent().getParcelableExtra("cata");
		if (cata != null) {
			if (cata.getResourceType() == 3) {
				// The holder from setupCataList is never pushed; it only carries progressView as
				// its wait view, so CataLoadTask hides the main spinner.
				SublistHolder sublist = setupCataList();
				sublist.waitView = progressView;
				loadCataVideos(sublist, false);
			}
			title.setText(cata.getCataName());
			// The root view becomes the bottom entry of the stack; back handling compares the
			// stack size with 1.
			viewStack.add(rootView);
			gestureDetector = new GestureDetector(ContentCenterVideoActivity.this, new BackAwareGestureDetector(ContentCenterVideoActivity.this, this));
			gestureLayout.setGestureDetector(gestureDetector);
			// With flag 0 the binding does not create the service; onServiceConnected fires only
			// once the service is running.
			bindService(new Intent(this, ResourceCloudService.class),
					this, 0);
		}
	}

	private void initViews() {
		gestureLayout = (GestureRelativeLayout) findViewById(R.id.subscriptionContentConter);
		rootView = findViewById(R.id.llContentCenter);
		progressView = findViewById(R.id.pbContentWait);
		title = (TextView) rootView.findViewById(R.id.tvTitle);
		listView = (ListView) rootView.findViewById(R.id.lvContent);
		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		searchButton = (ImageView) findViewById(R.id.btnSearch);
		if (ProxyConfig.searchEnabled) {
			searchButton.setVisibility(View.VISIBLE);
			searchButton.setOnClickListener(this);
		}
		progressView = findViewById(R.id.pbContentWait);
		((TextView) findViewById(R.id.tvLoading)).setText(R.string.loading_videos_please_wait);
	}
	
	/**
	 * Starts the category download with CataLoadTask as its callback; when animated is set, the
	 * transition is started before the request is sent.
	 */
	private void loadCataVideos(SublistHolder sublist, boolean animated) {
		VideoCataLoader loader = new VideoCataLoader(context);
		loader.setCallback(new CataLoadTask(ContentCenterVideoActivity.this, sublist));
		if (animated) {
			animateTransition(true);
		}
		loader.execute(ApiUrls.scribeCatasUrl(3));
	}
	
	/**
	 * Puts the categories on the activity's own list view in view mode 3 and returns a holder that
	 * is not pushed onto the stack.
	 */
	private SublistHolder setupCataList() {
		SublistHolder sublist = createSublist(false);
		cataList = new ArrayList<RssCataInfo>();
		cataAdapter = new RssCataAdapter(context, cataList, R.layout.video_audio_cata_list_item);
		cataAdapter.setViewMode(3);
		listView.setAdapter(cataAdapter);
		listView.setOnItemClickListener(new CataItemClickListener(ContentCenterVideoActivity.this));
		listView.setOnScrollListener(this);
		return sublist;
	}
	
	/**
	 * Creates a fresh channel list and adapter that share the subscription DAO and use this
	 * activity as subscribe listener, then wires them into a newly pushed sublist.
	 */
	final SublistHolder createChannelSublist() {
		channels = new ArrayList<RssChannelInfo>();
		// View mode 3 gets the large row layout; any other mode gets the compact one.
		if (cataAdapter.getViewMode() == 3) {
			channelAdapter = new ChannelAdapter(context, channels, R.layout.rss_channel_big_list_item2);
		} else {
			channelAdapter = new ChannelAdapter(context, channels, R.layout.rss_channel_list_item);
		}
		channelAdapter.setMode(cataAdapter.getViewMode());
		channelAdapter.setRssDao(rssManager);
		channelAdapter.setListener(this);
		SublistHolder sublist = createSublist(true);
		sublist.titleView.setText(selectedCata.getCataName());
		sublist.listView.setAdapter(channelAdapter);
		sublist.listView.setOnItemClickListener(new ChannelItemClickListener(ContentCenterVideoActivity.this));
		return sublist;
	}
	
	/**
	 * Inflates a sublist page and fills a holder with its views. The holder is set as the tag of
	 * both the page and its list view, which is how onScroll and removeSublist find it again. The
	 * page is attached to gestureLayout and put on viewStack only when push is true.
	 */
	private SublistHolder createSublist(boolean push) {
		SublistHolder sublist = new SublistHolder();
		View sublistView = LayoutInflater.from(this).inflate(R.layout.content_center_sublist, null);
		sublist.titleView = (TextView) sublistView.findViewById(R.id.tvTitle);
		sublist.homeButton = (Button) sublistView.findViewById(R.id.btnOpdsHome);
		sublist.listView = (ListView) sublistView.findViewById(R.id.lvContent);
		sublist.searchButton = (ImageView) sublistView.findViewById(R.id.btnSearch);
		sublist.addLibraryButton = (Button) sublistView.findViewById(R.id.addLibrary);
		sublist.waitView = sublistView.findViewById(R.id.pbSubContentWait);
		sublist.waitView.setVisibility(View.VISIBLE);
		sublist.backButton = (ImageView) sublistView.findViewById(R.id.btnBack);
		sublist.backButton.setVisibility(View.VISIBLE);
		sublist.backButton.setOnClickListener(this);
		// The footer stays in the list with its contents hidden; loadCataPage shows loadMoreLayout
		// while a further page loads.
		sublist.footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_more, null);
		sublist.loadMoreLayout = (RelativeLayout) sublist.footerView.findViewById(R.id.rlWaitMore);
		Button moreButton = (Button) sublist.footerView.findViewById(R.id.btnMore);
		moreButton.setVisibility(View.GONE);
		sublist.loadMoreLayout.setVisibility(View.GONE);
		// The footer is added before createChannelSublist sets the adapter, because older platform
		// versions reject footers added after setAdapter.
		sublist.listView.addFooterView(sublist.footerView);
		sublist.listView.setTag(sublist);
		sublist.listView.setFooterDividersEnabled(false);
		sublist.listView.setOnScrollListener(this);
		
		sublistView.setTag(sublist);
		
		if (push) {
			gestureLayout.addView(sublistView);
			viewStack.add(sublistView);
		}
		return sublist;
	}
	
	/**
	 * Prepares the first-page load but does not start it: the new loader runs only when
	 * PagingCallback.onPageChanged fires at the end of the slide-in started here.
	 */
	void openSublist(SublistHolder sublist) {
		if (videoLoader != null) {
			// ChannelLoadTask writes into activity.channelAdapter, so cancelling keeps a previous
			// sublist's first page out of the new adapter.
			videoLoader.cancel(true);
		}
		videoLoader = new RssLoadTask(context);
		videoLoader.setCallback(new ChannelLoadTask(ContentCenterVideoActivity.this, sublist));
		videoLoader.setSubscriptionService(rssManager);
		pagingCallback = new PagingCallback(ContentCenterVideoActivity.this, sublist);
		animateTransition(true);
	}
	
	/**
	 * Further pages are fetched only for resource type 3 with a category chosen. Otherwise
	 * canLoadMore stays true and later scrolls do not retry.
	 */
	private void tryLoadMore(SublistHolder sublist) {		
		if (cata != null && cata.getResourceType() == 3 && selectedCata != null) {
			loadCataPage(sublist);
		}
	}
	
	private void loadCataPage(SublistHolder sublist) {
		sublist.loadMoreLayout.setVisibility(View.VISIBLE);
		RssLoadTask loader = new RssLoadTask(context);
		loader.setCallback(new MoreLoadTask(ContentCenterVideoActivity.this, sublist));
		// pageNo is incremented before the URL is built, so a sublist that has shown page 1
		// requests page 2.
		sublist.pageNo++;
		loader.execute(new String[]{ApiUrls.scribeCataResUrl(
					selectedCata.getCataId(), 3, sublist.pageNo)});
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	/**
	 * Requests the next page when the last item, footer included, is visible. The second test also
	 * lets a list that fits on screen page: with 10 rows plus the footer, totalItemCount 11 minus
	 * 1 equals totalPages 10. Setting canLoadMore first makes repeated scroll callbacks start only
	 * one request; views without a SublistHolder tag give null and are ignored.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		SublistHolder sublist = (SublistHolder) view.getTag();
		if (totalItemCount > 1 && sublist != null &&
				(firstVisibleItem > 0 || totalItemCount - 1 == sublist.totalPages) &&
				visibleItemCount + firstVisibleItem == totalItemCount && !sublist.canLoadMore) {
			sublist.canLoadMore = true;
			tryLoadMore(sublist);
		}
	}
	
	/**
	 * Adds one channel to the adapter. When the channel has both an image URL and an id, its cover
	 * is downloaded to the cache path unless that file already exists; an empty cache path skips
	 * the download.
	 */
	void updateChannel(Object result) {
		RssChannelInfo channel = (RssChannelInfo) result;
		channelAdapter.addChannel(channel);
		if (channel.getImgUrl() != null && !channel.getImgUrl().equals("") &&
				channel.getUuid() != null && !channel.getUuid().equals("")) {
			String path = CachePaths.getImagePath(channel.getImgUrl());
			if (!StringUtils3.isEmpty(path)) {
				if (!(new File(path).exists())) {
					imageLoader.loadImage(channel.getImgUrl(), new CoverDownloadListener(ContentCenterVideoActivity.this, path));
				}
			}
		}
	}

	/**
	 * Returns true and shows a notice when there is no network connection.
	 */
	protected boolean isNetworkUnavailable() {
		boolean available = HttpUtils2.isNetworkConnected(context);
		if (!available) {
			ToastUtils.showNoNetwork(context);
		}
		return !available;
	}

	@Override
	public void onBackPressed() {
		if (viewStack.size() > 1) {
			// Cancels the pending first-page load before the top sublist slides out.
			if (pagingCallback != null) {
				pagingCallback.cancel();
			}
			animateTransition(false);
		} else {
			super.onBackPressed();
		}
	}
	
	private SublistHolder currentSublist() {
		return (SublistHolder) viewStack.get(viewStack.size() - 1).getTag();
	}
	
	/**
	 * Slides the top view of viewStack in (forward) or out, while the view beneath scales the
	 * opposite way. It needs at least two entries, so callers push a sublist first or check for a
	 * size above 1. The slide listeners set animating at the start, and on a backward slide
	 * AnimationEndRemover pops the view at the end.
	 */
	void animateTransition(boolean forward) {
		if (!animating) {
			View currentView = viewStack.get(viewStack.size() - 1);
			View lastView = viewStack.get(viewStack.size() - 2);
			if (forward) {
				currentView.setVisibility(View.VISIBLE);
				currentView.startAnimation(slideInAnim);
				slideInAnim.setAnimationListener(new SlideInAnimationListener(ContentCenterVideoActivity.this));
				lastView.startAnimation(scaleOutAnim);
			} else {
				// Stops any slide still attached to the top view before the slide-out starts.
				currentView.clearAnimation();
				currentView.startAnimation(slideOutAnim);
				slideOutAnim.setAnimationListener(new AnimationEndRemover(ContentCenterVideoActivity.this, currentView));
				lastView.startAnimation(scaleInAnim);
			}
		}
	}
	
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			// The activity's back button and every sublist's back button share btnBack, so all of
			// them go through onBackPressed.
			this.onBackPressed();
		} else if (id == R.id.btnMore) {
		} else if (id == R.id.btnSearch) {
			Intent intent = new Intent(ContentCenterVideoActivity.this, ContentSearchActivity.class);
			intent.putExtra("channel", 11);
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_in, R.anim.hold);
		}
	}
	
	/**
	 * Runs when a slide-out ends. It releases the holder so late load callbacks stop touching its
	 * views, and posts the detach so it happens after this animation callback rather than inside
	 * it. Then it allows transitions again and pops the view from viewStack.
	 */
	void removeSublist(final View view) {
		releaseSublist((SublistHolder) view.getTag());
		new Handler().post(new RemoveViewRunnable(ContentCenterVideoActivity.this, view));
		animating = false;
		viewStack.remove(view);
	}
	
	/**
	 * Cancels the holder's tasks and stops its loader where present, then marks it released.
	 * Nulling waitView and loadMoreLayout is what makes the load callbacks skip those views.
	 */
	protected void releaseSublist(SublistHolder sublist) {
		if (sublist.cataTask != null && !sublist.cataTask.isCancelled()) {
			sublist.cataTask.cancel(true);
		}
		if (sublist.channelTask != null && !sublist.channelTask.isCancelled()) {
			sublist.channelTask.cancel(true);
		}
		if (sublist.loader != null) {
			sublist.loader.stop();
		}
		sublist.canLoadMore = false;
		sublist.waitView = null;
		sublist.loadMoreLayout = null;
		sublist.released = true;
	}
	
	@Override
	public void finish() {
		super.finish();
		// Applies the exit animation pair after finishing, so the activity leaves with the same
		// slide-out the sublists use.
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * Per-page state for a sublist. pageNo is the last requested page and starts at 1. canLoadMore
	 * set to true blocks onScroll from requesting another page; it starts true, so nothing pages
	 * before the first load ends. totalPages holds the page size reported by the last load.
	 */
	class SublistHolder {
		TextView titleView;
		Button homeButton;
		ListView listView;
		ListLoader loader;
		ImageView backButton;
		ImageView searchButton;
		Button addLibraryButton;
		Button extraButton;
		BookstoreTask cataTask;
		int pageNo = 1;
		int totalPages;
		boolean canLoadMore = true;
		View footerView;
		RelativeLayout loadMoreLayout;
		View waitView;
		boolean released = false;
		BookstoreTask channelTask;
		String name;

		private SublistHolder() {}
	}

	/**
	 * Treats a mainly rightward swipe as back. For example, a move from x 100 to x 200 with 20 px
	 * of vertical drift at 300 px/s passes, since 100 exceeds 20 and both thresholds of 50 are
	 * beaten. Leftward or mostly vertical swipes return false.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		if (viewStack.size() > 0) {
			if (e1 != null && e2 != null) {
				float diffX = e2.getX() - e1.getX();
				float diffY = e2.getY() - e1.getY();
				if (diffX > Math.abs(diffY)) {
					if (diffX > SWIPE_DISTANCE_THRESHOLD
							&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
						onBackPressed();
						result = true;
					}
				}
			}
		}
		return result;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		cloudBinder = (ResourceCloudService.LocalBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	/**
	 * 订阅
	 */
	@Override
	public void onSubscribed(RssChannelInfo rss, long id) {
		// The cloud resource is added only after the service has connected; the ActivityUtils
		// subscribe hook runs either way.
		if (cloudBinder != null) {
			cloudBinder.addResource(rss, id);
		}
		ActivityUtils.onSubscribe(context);
	}
	
	@Override
	public void onUnsubscribed(RssChannelInfo rss) {
		if (!(cloudBinder == null || rss == null)) {
			cloudBinder.removeResource2(rss);
			// Also deletes the cached cover, the same path that updateChannel downloads into.
			String path = CachePaths.getImagePath(rss.getImgUrl());
			if (!StringUtils3.isBlank(path)) {
				File coverFile = new File(path);
				if (coverFile.exists()) {
					coverFile.delete();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// the service is only bound when a category was passed in
		if (cata != null) {
			unbindService(this);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtils.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityUtils.onPause(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Gestures reach the detector before any child view; when it reports the event handled,
		// the children never see it.
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
}
