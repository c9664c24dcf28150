/*
 * Browses subscription catalogs as a stack of pages. The root catalog list loads on create;
 * createSubList pushes a channel sub list page, and openSubList slides it in over the scaled-out
 * page beneath. viewStack holds the pages root first, with the visible page on top. Back press
 * cancels pending page loading and slides the top page out, and removePage then drops it. Each sub
 * list keeps its paging and loading state in a SubListHolder stored as the tag of its ListView and
 * content view. Subscription changes reported by ChannelAdapter go to the bound RssCloudService
 * once it has connected.
 */
package com.elnoren.mobile.contentcenter.ui;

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
import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.contentcenter.CataLoadTask;
import com.elnoren.mobile.contentcenter.ChannelSearchTask;
import com.elnoren.mobile.rss.RssCataInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssCloudService;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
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
 * 内容中心Activity
 */
public class ContentCenterActivity extends BaseActivity2 implements ServiceConnection, GestureDetector.OnGestureListener,
		View.OnClickListener, AbsListView.OnScrollListener, ChannelAdapter.ChannelActionListener {

	/**
	 * Fling thresholds for going back: the rightward drag must exceed 50 px and the horizontal
	 * speed 50 px per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 50;// 最小的滑动距离
	private static final int SWIPE_MIN_VELOCITY = 50;// 最小的滑动速度
	GestureRelativeLayout gestureLayout;// 手势Layout
	private GestureDetector gestureDetector;// 手势事件处理器
	Context context;
	private View rootView;// 根布局
	private TextView titleView;// 标题
	private ImageView doneButton;// 完成按钮
	private ListView listView;// 顶级订阅目录表
	RssCataAdapter subscriptionAdapter;// 顶级订阅目录表Adapter

	protected boolean gestureEnabled;// 是否启用滑动手势
	protected boolean animating;// 是否正在执行动画
	View waitView;
	private CataLoadTask loadTask;
	List<RssCataInfo> cataList;// 顶级目录列表

	List<RssChannelInfo> channelList;// 子列表

	/**
	 * Pages in display order: index 0 is the root catalog view and the last entry is the one
	 * shown. animatePage needs at least two entries.
	 */
	ArrayList<View> viewStack;// 存放显示的子列表视图
	ChannelAdapter channelAdapter;// 子列表Adapter
	private Animation slideInAnimation;// 滑入动画
	private Animation slideOutAnimation;// 滑出动画
	private Animation scaleInAnimation;// 缩放生效
	private Animation scaleOutAnimation;// 缩放失效
	ChannelSearchTask addTask;// 子列表加载任务
	private final int startIndex = 0;
	protected int startPage = 1;

	private final String TAG = ContentCenterActivity.class.getSimpleName();
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	RssCataInfo currentCata;// 当前选中的目录

	private RssCloudService.LocalBinder cloudService;

	private SubscriptionDao rssDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.content_center_main);
		context = this;
		initViews();
		this.rssDao = SubscriptionDao.getInstance(this.getApplicationContext());
		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);

		scaleInAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_in_left);
		scaleOutAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_out_left);
		titleView.setText("内容中心");
		this.doneButton.setOnClickListener(this);
		viewStack = new ArrayList<View>();
		// 订阅目录是第一级视图
		viewStack.add(rootView);
		cataList = new ArrayList<RssCataInfo>();
		subscriptionAdapter = new RssCataAdapter(this, cataList);
		listView.setAdapter(subscriptionAdapter);
		listView.setOnScrollListener(new CataScrollListener(this));
		listView.setOnItemClickListener(new CataItemClickListener(this));
		// Touch gestures go to a BackPressHandler wrapping this activity; dispatchTouchEvent feeds
		// it only while the root page alone is shown.
		gestureDetector = new GestureDetector(this, new BackPressHandler(this,
				this));
		gestureLayout.setGestureDetector(gestureDetector);
		loadTask = new CataLoadTask(this);
		loadTask.setTaskListener(new CataListTask(this));
		loadTask.execute();
		bindService(new Intent(this, RssCloudService.class), this, 0);
	}

	/**
	 * 检查网络连接
	 * 
	 * @return
	 */
	protected boolean checkNetwork() {
		// The result is inverted: true means there is no network, and in that case the no-network
		// toast has already been shown.
		boolean c = HttpUtils2.isNetworkConnected(context);
		if (!c) {
			ToastUtils.showNoNetworkToast(context);
		}
		return !c;
	}

	/**
	 * 获取子列表数据
	 * 
	 * @param holder
	 *            子列表视图Holder
	 */
	protected void openSubList(SubListHolder holder) {

		// A previous channel search that is still running is cancelled before its replacement is
		// built. The new task is configured but not executed here.
		if (this.addTask != null) {
			this.addTask.cancel(true);
		}
		this.addTask = new ChannelSearchTask(context);
		this.addTask.setTaskListener(new CataPageLoadTask(this, holder));
		this.addTask.setChannelDao(this.rssDao);
		this.pageListener = new CataLoadCallback(this, holder);
		this.animatePage(true);
	}

	com.elnoren.mobile.contentcenter.CataLoadListener pageListener;

	/**
	 * 创建子列表并设置Adapter
	 * 
	 * @param mode
	 *            显示模式
	 */
	SubListHolder createSubList(int mode) {
		// Each sub list gets a fresh channel list and adapter that replace the previous ones.
		// channelList and channelAdapter therefore refer to the most recently created page.
		this.channelList = new ArrayList<RssChannelInfo>();
		this.channelAdapter = new ChannelAdapter(context, channelList);
		this.channelAdapter.setMode(mode);
		this.channelAdapter.setRssDao(this.rssDao);
		this.channelAdapter.setListener(this);
		SubListHolder holder = this.createSubListView();
		holder.listView.setAdapter(channelAdapter);
		holder.listView.setOnItemClickListener(new ChannelItemClickListener(this));
		return holder;
	}

	/**
	 * 创建子列表视图
	 */
	private SubListHolder createSubListView() {
		SubListHolder holder = new SubListHolder();
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.content_center_sublist, null);
		holder.titleView = (TextView) contentView.findViewById(R.id.tvTitle);
		holder.listView = (ListView) contentView
				.findViewById(R.id.lvContent);
		holder.addButton = (Button) contentView
				.findViewById(R.id.addLibrary);
		holder.waitView = contentView.findViewById(R.id.pbSubContentWait);
		// The page starts with its spinner showing and with the footer's more button and loading
		// row hidden. The footer stays attached so that onScroll can count it as the last item.
		holder.waitView.setVisibility(View.VISIBLE);
		holder.footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer_more, null);
		holder.waitMoreLayout = (RelativeLayout) holder.footerView
				.findViewById(R.id.rlWaitMore);
		View v = holder.footerView.findViewById(R.id.btnMore);
		v.setVisibility(View.GONE);
		holder.waitMoreLayout.setVisibility(View.GONE);
		holder.listView.addFooterView(holder.footerView);
		holder.listView.setTag(holder);
		holder.listView.setFooterDividersEnabled(false);
		holder.listView.setOnScrollListener(this);
		contentView.setTag(holder);
		// Creating the view also adds it to the layout and pushes it onto viewStack, making it the
		// top page for currentHolder and animatePage.
		gestureLayout.addView(contentView);
		viewStack.add(contentView);
		return holder;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 with data carries a subscription result. Position -1 means no position
		// came back, so the channel is found by uuid instead. Example: position 3 marks
		// channelList[3] as subscribed (state 2).
		if (requestCode == 0 && data != null) {
			boolean flag = data.getBooleanExtra("isAdded", false);
			int pos = data.getIntExtra("position", -1);
			RssChannelInfo channelItem = data
					.getParcelableExtra("channelInfo");
			if (flag) {
				// 刷新订阅状态
				if (pos > -1) {// 通过位置标识刷新
					channelList.get(pos).setAddState(2);
				} else {
					// 位置不可用时通过uuid标识刷新
					if (channelItem != null) {
						String uuid = channelItem.getUuid();
						for (int i = 0; i < channelList.size(); i++) {
							RssChannelInfo rssItem = channelList.get(i);
							// Matches on uuid when no position was returned; a list item with a
							// null uuid matches only a null uuid.
							if (rssItem.getUuid() == uuid || (rssItem.getUuid() != null && rssItem.getUuid().equals(uuid))) {
								rssItem.setAddState(2);
								break;
							}
						}
					}
				}
				// Editing mode makes getView inflate new rows instead of reusing them, so the
				// changed add state shows on every row.
				channelAdapter.setEditing(true);
				channelAdapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * 初始化views
	 */
	private void initViews() {
		gestureLayout = (GestureRelativeLayout) findViewById(R.id.subscriptionContentConter);
		rootView = findViewById(R.id.llContentCenter);
		titleView = (TextView) findViewById(R.id.tvTitle);
		listView = (ListView) findViewById(R.id.lvContent);
		doneButton = (ImageView) findViewById(R.id.btnDone);
		waitView = findViewById(R.id.pbContentWait);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDone:
			this.finish();
			overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
			break;
		}
	}

	/**
	 * 如果还有更多数据， 则加载更多
	 */
	private void tryLoadMore(SubListHolder holder) {
		// Only catalogs of resource type 5 page further. For other catalogs, holder.loading,
		// already set by onScroll, stays true and blocks later attempts on that page.
		if (this.currentCata == null || this.currentCata.getResourceType() != 5) {
			return;
		}
		loadMore(holder);
	}

	/**
	 * 加载更多数据
	 */
	public void loadMore(SubListHolder holder) {
		holder.waitMoreLayout.setVisibility(View.VISIBLE);
		ChannelSearchTask task = new ChannelSearchTask(context);
		task.setChannelDao(this.rssDao);
		task.setTaskListener(new CataMoreLoadTask(this, holder));
		// The page number advances before the request is built, so the first load-more of a page
		// asks for page 2. Resource type 9 uses the fixed special catalog URL, with no page
		// number.
		holder.page++;
		String url = currentCata.getResourceType() != 9 ? ApiUrls
				.scribeCataResUrl(currentCata.getCataId(), 5, holder.page) : AppUrls.SPECIAL_CATA_URL;
		task.execute(url);
	}

	/**
	 * 获取当前显示的子列表Holder
	 */
	final SubListHolder currentHolder() {
		// Reads the SubListHolder tag of the top page, so a sub list must be on top of the stack.
		return (SubListHolder) viewStack.get(viewStack.size() - 1).getTag();
	}

	/**
	 * 执行切换动画
	 * 
	 * @param toNext
	 */
	void animatePage(boolean toNext) {
		// Does nothing while animating is set. Moving forward slides the top page in and scales
		// the one below out. Moving back slides the top page out, and its animation listener then
		// removes it; the page below scales back in.
		if (!this.animating) {
			View toShow = this.viewStack.get(this.viewStack.size() - 1);
			View toHide = this.viewStack.get(this.viewStack.size() - 2);
			if (toNext) {
				toShow.setVisibility(View.VISIBLE);
				toShow.startAnimation(this.slideInAnimation);
				this.slideInAnimation
						.setAnimationListener(new ActivityAnimListener(this));
				toHide.startAnimation(scaleOutAnimation);
			} else {
				toShow.clearAnimation();
				toShow.startAnimation(this.slideOutAnimation);
				this.slideOutAnimation.setAnimationListener(new RemoveViewOnAnimEnd(
						this, toShow));
				toHide.startAnimation(scaleInAnimation);
			}
		}
	}

	/**
	 * 删除视图
	 * 
	 * @param pageView
	 */
	void removePage(View pageView) {
		// Marks the holder released and drops its view references. The page leaves viewStack now
		// and leaves the layout on a later pass of this thread's message queue. animating is
		// cleared so the next animation can start.
		this.resetHolder((SubListHolder) pageView.getTag());
		new Handler().post(new RemoveViewRunnable(this, pageView));
		this.animating = false;
		this.viewStack.remove(pageView);
	}

	/**
	 * 重置View Holder的信息
	 * 
	 * @param holder
	 */
	protected void resetHolder(SubListHolder holder) {
		holder.loading = false;
		holder.waitView = null;
		holder.waitMoreLayout = null;
		holder.released = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unbindService(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		SubListHolder holder = (SubListHolder) view.getTag();
		// Loads more when the last item, the footer, comes into view. totalItemCount includes the
		// footer, so more than 1 means at least one channel row exists. Example: with itemCount
		// 10, the total is 11; first 2 plus 9 visible reaches 11 and triggers one load. After
		// that, loading blocks repeats until it is reset.
		if (totalItemCount > 1) {
			if (firstVisibleItem > 0
					|| totalItemCount - 1 == holder.itemCount) {
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (!holder.loading) {
						holder.loading = true;
						tryLoadMore(holder);
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With a sub list on top, back cancels its pending load listener and slides it out. Only
		// at the root page does back finish the activity, using the slide-to-bottom transition.
		if (this.viewStack.size() > 1) {
			if (this.pageListener != null) {
				this.pageListener.cancel();
			}
			this.animatePage(false);
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		// 只有列表视图才用手势
		if (this.viewStack.size() > 0 && e1 != null && e2 != null) {
			// Counts as a back swipe only for a rightward drag longer than its vertical movement.
			// Example: moving from x 100 to 180 while y changes by 20, at speed 60, goes back. A
			// leftward drag never does, because the difference is negative.
			boolean horizontalFling = e2.getX() - e1.getX() > Math.abs(e2.getY()
					- e1.getY());

			if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_MIN_VELOCITY
					&& horizontalFling) {

				onBackPressed();
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The bind in onCreate uses flags 0, so it does not create the service. Until this runs,
		// onSubscribed and onUnsubscribed skip the service.
		this.cloudService = (RssCloudService.LocalBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onSubscribed(RssChannelInfo channel, long folderId) {
		if (this.cloudService != null) {
			// Uses the currently open catalog's id, so currentCata must be set whenever a
			// connected service receives this. The added-channel hook runs whether or not the
			// service is bound.
			this.cloudService.addAction(this.currentCata.getCataId(), channel.getUuid(), channel.getChannel(), channel.getResourceType());
		}
		ActivityUtils.onChannelAdded(context);
	}

	@Override
	public void onUnsubscribed(RssChannelInfo channel) {
		if (this.cloudService != null && channel != null) {
			this.cloudService.deleteAction(channel.getCataId(), channel.getUuid(), channel.getResourceType());
			// Also deletes the channel's cached image file, if one exists at the path getView
			// reads covers from.
			String file = CachePaths.getImagePath(channel.getImgUrl());
			if (!StringUtils3.isEmpty(file)) {
				File fileObject = new File(file);
				if (fileObject.exists()) {
					fileObject.delete();
				}
			}
		}
	}

	/**
	 * Per-page state. loading starts true, so load-more stays blocked until it is cleared.
	 * released marks a popped page whose views have been dropped.
	 */
	class SubListHolder {
		/**
		 * 表示是否已经被回收
		 */
		boolean released = false;
		int page = 1;// 当前页
		/**
		 * 表示是否正在加载
		 */
		boolean loading = true;
		View waitView;
		RelativeLayout waitMoreLayout;
		int itemCount;
		View footerView;
		TextView titleView;
		ListView listView;
		Button addButton;

		private SubListHolder() {
		}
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
		// Gestures act only while the root page is the only page, and touch events still pass on
		// to the normal dispatch.
		if (gestureEnabled && this.viewStack.size() == 1) {
			// 只有选择列表视图时，才使用手势进行操作
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	void loadChannelIcon(Object o) {
		// Adds the channel without a refresh. A cover download starts only when both the image url
		// and the uuid are non-empty and no file exists at the channel's icon cache path.
		RssChannelInfo item = (RssChannelInfo) o;
		this.channelAdapter.addChannel(item);
		if (item.getImgUrl() != null && !item.getImgUrl().equals("") && item.getUuid() != null && !item.getUuid().equals("")) {
			String file = CachePaths.getIconPath(item.getImgUrl());
			if (!StringUtils3.isBlank(file)) {
				File cacheFile = new File(file);
				if (!cacheFile.exists()) {
					this.imageLoader.loadImage(item.getImgUrl(), new CoverLoadListener(this, file));
				}
			}
		}

	}
}
