/*
 * Shows one channel's articles as a pull-to-refresh list and, after a tap, as a swipeable article
 * pager, moving between the two screens with a ViewFlipper. Content arrives in two stages: stored
 * items come from the channel's local store through paging tasks, then a sync task fetches page
 * one online when the network is up. Task callbacks hand results back through appendItems or
 * addInitialItems, which push each batch into both the list adapter and the pager adapter. Type 2
 * channels use the newspaper tasks and every other type uses the rss tasks. clearAllItems sets the
 * refreshed flag, which switches "load more" from local paging to online paging, and pageNumber
 * counts pages for both. Back steps from intro to pager to list, then finishes with a result.
 */
package com.elnoren.mobile.rss.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.WebUrls;
import com.elnoren.mobile.group.MessageCodes;
import com.elnoren.mobile.group.ui.TopicListActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.ResourceDialogLauncher;
import com.elnoren.mobile.resource.ResourceCloudService;
import com.elnoren.mobile.rss.RssAddChannelTask;
import com.elnoren.mobile.rss.RssSiteLoadTask;
import com.elnoren.mobile.rss.RssUrlImportTask;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssChannelItemInfo;
import com.elnoren.mobile.rss.RssSitePagingTask;
import com.elnoren.mobile.rss.RssNewsDetailInfo;
import com.elnoren.mobile.rss.RssChannelSyncTask;
import com.elnoren.mobile.rss.RssSiteInfo;
import com.elnoren.mobile.rss.RssStatusInfo;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.rss.dao.RssSettingsDao;
import com.elnoren.mobile.rss.dao.RssSiteStore;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.util.Logger2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.widget.GestureRelativeLayout;
import com.gartetor.widget.PullToRefreshListView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class RssChannelContentActivity extends BaseActivity3 implements ServiceConnection, ViewPager.OnPageChangeListener,
		View.OnClickListener, AbsListView.OnScrollListener, NewRssArticleFragment.OnAddRssSubscriptionListener,
		ChannelItemAdapter.OnItemClickListener, PullToRefreshListView.OnRefreshListener
{
	/**
	 * onActivityResult refreshes the list when a result comes back with this code, whether it was
	 * OK or cancelled.
	 */
	private static final int REQUEST_CODE_COMMENT = 100;
	/**
	 * A result with this code only clears needRefresh.
	 */
	private static final int REQUEST_CODE_SHARE = 200;

	/**
	 * Milliseconds the Timer waits before ResetScrollFlagTask runs, so the first-article toast can
	 * show again.
	 */
	private static final int SHOW_FIRST_ARTICLE_HITS_MESSAGE_DELAY = 2000;

	/**
	 * Holds the list screen, and from the first item tap also the pager view; showNext and
	 * showPrevious move between them with the animations set just before.
	 */
	private ViewFlipper viewFlipper;
	Context context;

	/**
	 * Filled in initReadPager, which also creates and saves a status record for the user if none
	 * exists.
	 */
	private RssSettingsDao userRecordDb;
	private RssStatusInfo userRecord;

	/**
	 * Set in onServiceConnected and null until then, so onAddChannel checks it before use.
	 */
	ResourceCloudService.LocalBinder cloudBinder;

	ViewPager readPager;
	private ChannelArticlePagerAdapter pagerAdapter;
	/**
	 * The list handed to the pager adapter at construction; onPageScrolled and onPageSelected
	 * index it by pager position.
	 */
	private ArrayList<RssChannelItemInfo> channelItems;

	ChannelItemAdapter adapter;
	PullToRefreshListView listView;
	private GestureRelativeLayout gestureLayout;
	RelativeLayout moreLoadingLayout;
	private TextView addChannelButton;
	private Button moreButton;
	TextView dayText;
	LinearLayout dateLayout;

	private RssSiteStore rssSiteDb;
	private SubscriptionDao channelDb;

	/**
	 * Set to true just before loadMore is called from onScroll and onPageScrolled, so later
	 * end-of-list events skip loading until it is cleared again; onRefresh clears it.
	 */
	boolean loadMoreEnabled = true;
	protected final String logTag = "RssChannelContentActivity";
	protected ImageView coverView;
	protected RssNewsDetailInfo newsDetail;
	protected View emptyView;
	boolean firstPageHintShown;
	protected boolean inIntroMode = false;
	protected final int modeRss= 1;
	protected final int modeNewspaper = 2;
	/**
	 * Cleared when a share result returns.
	 */
	protected boolean needRefresh = false;

	/** 本地加载任务 */
	private RssSitePagingTask localLoadTask;
	/** 本地加载更多任务 */
	private RssSitePagingTask localMoreTask;
	/** 本地加载任务 */
	private RssSiteLoadTask newspaperLocalTask;
	/** 本地加载更多任务 */
	private RssSiteLoadTask newspaperLocalMoreTask;

	/** onLine tasks */
	private RssUrlImportTask newspaperOnlineTask;
	/**
	 * The task references are kept so onRefresh can cancel them and detach their callbacks before
	 * starting a new page-one load.
	 */
	private RssChannelSyncTask rssOnlineTask;
	private RssChannelSyncTask rssOnlineMoreTask;
	private RssUrlImportTask newspaperOnlineMoreTask;

	/**
	 * Backing list of the list adapter; onItemClick checks the tapped position against its size.
	 */
	private List<RssChannelItemInfo> listItems;
	/** 阅读模式 */
	private boolean inReadMode;
	/**
	 * Set by onAddChannel and returned to the caller in finishWithResult.
	 */
	boolean isAdded = false;
	/** 页面已关闭 */
	boolean finished = false;
	/** 下拉刷新后为true，加载更多时改为在线加载 */
	private boolean refreshed = false;
	/**
	 * True from the start of a page-one online load; while true, onScroll does not start a
	 * load-more, and onRefresh only cancels the page-one tasks when it is set.
	 */
	boolean onlineLoading;
	/** 已到达最后一篇 */
	boolean lastArticleReached = false;

	private View footerView;

	/** 返回的最后一页的版本号 */
	private String lastReVersion = "";

	// 用于提示用户已经滑动到达第一篇或者最后一篇
	private boolean isPageDragging;
	/**
	 * One-based page counter shared by all four load-more paths; it is reset to 1 by clearAllItems
	 * and onRefresh and incremented before each request, so the first load-more asks for page 2.
	 */
	int pageNumber = 1;
	private View headerView;
	private View titleBar;
	private ImageView doneButton;
	private Button backButton;
	private TextView titleText;
	private View pagerView;
	private View dateHeaderView;
	private TextView monthText;
	private TextView yearText;
	/**
	 * Read from the "channelInfo" intent extra in initListAdapter; initChannelState,
	 * initPagerAdapter and every loader read it afterwards.
	 */
	RssChannelInfo channelInfo;
	/**
	 * Taken from the intent only when opened from "contentCenter", with -1 if the extra is
	 * missing; otherwise it stays 0. It is returned in the result intent.
	 */
	private int position;
	View waitProgress;
	private GestureDetector gestureDetector;

	private String cataId;
	String extraText;
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();

	/**
	 * The order matters: initViews finds listView before initListAdapter sets its adapter, and
	 * initListAdapter reads channelInfo and opens rssSiteDb before initChannelState,
	 * initPagerAdapter and loadChannelContent use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		headerView = LayoutInflater.from(this).inflate(R.layout.rss_channel_content, null);
		setContentView(R.layout.rss_channel_content_viewflipper);

		viewFlipper = (ViewFlipper) findViewById(R.id.vfRssContent);

		viewFlipper.addView(headerView);

		context = this;
		channelDb = SubscriptionDao.getInstance(getApplicationContext());

		initViews();
		initGestureDetector();
		initListAdapter();
		initChannelState();
		initPagerAdapter();
		loadChannelContent();
		addChannelButton.setOnClickListener(this);
		// With flags 0 the bind does not create the service, so cloudBinder stays null unless the
		// service is already running or is started elsewhere.
		bindService(new Intent(this, ResourceCloudService.class), this, 0);
	}

	/** 显示频道对应的介绍 */
	protected void showIntroView()
	{
		// Fades to the next flipper child, the intro; hideIntroView reverses it with the same
		// fade.
		viewFlipper.setInAnimation(this, io.vov.vitamio.R.anim.alpha_in);
		viewFlipper.setOutAnimation(this, io.vov.vitamio.R.anim.alpha_out);
		viewFlipper.showNext();
	}

	/**
	 * The pager adapter gets the channel uuid and the cataId, which is null unless the activity
	 * was opened from "contentCenter".
	 */
	private void initPagerAdapter()
	{
		channelItems = new ArrayList<RssChannelItemInfo>();
		pagerAdapter = new ChannelArticlePagerAdapter(getSupportFragmentManager(), channelItems, this);

		pagerAdapter.setChnlUuid(channelInfo.getUuid());
		pagerAdapter.setCataId(cataId);
	}

	/**
	 * The adapter takes its list key from the channel name and reads read status from the same
	 * per-channel store the loaders fill.
	 */
	private void initListAdapter()
	{
		channelInfo = getIntent().getParcelableExtra("channelInfo");
		rssSiteDb = RssSiteStore.getInstance(getApplicationContext(), channelInfo.getUuid());
		listItems = new ArrayList<RssChannelItemInfo>();
		adapter = new ChannelItemAdapter(this, listItems);
		adapter.setListKey(channelInfo.getChannel());
		adapter.setReadStatusStore(rssSiteDb);
		adapter.setOnItemClickListener(this);

		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}

	/**
	 * The title is set from the channel name. The add button is shown only when addState is 0 and
	 * the channel is not already stored for the current user's unit and id; any other addState
	 * hides it.
	 */
	private void initChannelState()
	{
		titleText.setText(channelInfo.getChannel());
		String from = getIntent().getStringExtra("from");
		if (from != null && !from.equals(""))
		{

			if (from == "contentCenter" || from.equals("contentCenter"))
			{
				position = getIntent().getIntExtra("position", -1);
				cataId = getIntent().getStringExtra("cataId");
			}
		}
		addChannelButton.setVisibility(View.VISIBLE);
		if (channelInfo.getAddState() == 0)
		{

			UserInfo userInfo = SessionManager.getInstance(this).getCurrentUser();
			if (SubscriptionDao.getInstance(this).exists(channelInfo.getUuid(), userInfo.getUnitId(), userInfo.getId()))
			{
				hideAddButton();
			} else
			{
				addChannelButton.setText("收藏");
			}
		} else
		{
			hideAddButton();
		}
	}

	final void hideAddButton()
	{
		addChannelButton.setVisibility(View.GONE);
	}

	/**
	 * Splits on literal dots and fills the header only when there are exactly three parts: the
	 * first part goes to the year, the second plus the month suffix to the month, the third to the
	 * day; any other count leaves the header unchanged.
	 */
	void showDate(String date)
	{
		String[] dates = date.split("\\.");
		if (dates.length == 3)
		{
			monthText.setText(dates[1] + "月");
			yearText.setText(dates[0]);
			dayText.setText(dates[2]);
		}
	}

	/**
	 * Resource type 2 takes the newspaper path; every other type takes the rss path.
	 */
	private void loadChannelContent()
	{
		if(channelInfo.getResourceType() == 2)
		{
			Logger2.log(logTag, "now channel is newspaper");
			loadNewspaperContent();
		}
		else
		{
			Logger2.log(logTag, "now channel is rss");
			loadRssContent();
		}
	}

	/**
	 * Local and online loads can both run: stored items show first and the online result follows.
	 * The no-network toast appears only when there is no network and the store is empty, and then
	 * the progress view is hidden because nothing will load.
	 */
	private void loadNewspaperContent()
	{
		boolean hasLocal = rssSiteDb.getCount() > 0;
		if (hasLocal)
		{
			loadNewspaperLocal();
		}

		if (HttpUtils2.isNetworkConnected(context))
		{
			loadNewspaperOnline();
		} else if (!hasLocal)
		{
			ToastUtils.show(context, com.elnoren.email.R.string.message_no_network);
			waitProgress.setVisibility(View.GONE);
		}
	}

	/** 从数据库中加载数据 */
	private void loadNewspaperLocal()
	{
		newspaperLocalTask = new RssSiteLoadTask();
		newspaperLocalTask.setCallback(new RssRefreshTask(this));
		newspaperLocalTask.setSiteStore(rssSiteDb);
		newspaperLocalTask.execute();
	}

	/** 从在线加载数据 */
	private void loadNewspaperOnline()
	{
		// Any earlier page-one task is cancelled and detached first, so only the newest request
		// reports back.
		cancelNewspaperTask(newspaperOnlineTask);
		onlineLoading = true;
		// Page one is requested with an empty revision; later pages send the revision saved in
		// lastReVersion.
		String url = String.format(WebUrls.NEWSPAPER_CHANNEL_CONTENT, channelInfo.getUuid(), 1,  "");
		Logger2.log(logTag, "loadNPChannelContentOnLine url:" + url);
		newspaperOnlineTask = new RssUrlImportTask(this);
		newspaperOnlineTask.setCallback(new RssInitialLoadTask(this));
		newspaperOnlineTask.setSiteStore(rssSiteDb);
		newspaperOnlineTask.execute(url, channelInfo.getChannel());
	}

	/**
	 * Adds the same batch to both adapters so list rows and pager pages stay aligned by position,
	 * then empties the caller's list, which is therefore empty on return.
	 */
	void appendItems(List<RssChannelItemInfo> items)
	{
		this.adapter.addItems(items);
		this.adapter.notifyDataSetChanged();

		this.pagerAdapter.addItems(items);
		this.pagerAdapter.notifyDataSetChanged();

		items.clear();
	}

	private void loadRssContent()
	{
		boolean hasLocal = rssSiteDb.getCount() > 0;
		if (hasLocal)
		{
			loadRssLocal();
		}

		if (HttpUtils2.isNetworkConnected(context))
		{
			loadRssOnline();
		} else if (!hasLocal)
		{
			ToastUtils.show(context, com.elnoren.email.R.string.message_no_network);
			waitProgress.setVisibility(View.GONE);
		}
	}

	private void loadRssLocal()
	{
		localLoadTask = new RssSitePagingTask();
		localLoadTask.setCallback(new RssSecondaryRefreshTask(this));
		localLoadTask.setStore(rssSiteDb);
		localLoadTask.execute();
	}

	private void loadRssOnline()
	{
		Logger2.log(logTag, "loadRssChannelContentOnLine");
		onlineLoading = true;
		// 根据频道类型选择加载资源
		String url = "";
		// For resource types 16 and 17 the channel's getImgUrl value is used as the feed URL;
		// other types use the formatted page-one endpoint.
		if(channelInfo.getResourceType() == 17 || channelInfo.getResourceType() == 16)
		{
			url = channelInfo.getImgUrl();
		}
		else
		{
			url = String.format(WebUrls.RSS_CHANNEL_CONTENT, channelInfo.getUuid(), 1);
		}
		
		Logger2.log(logTag, url + "");
		rssOnlineTask = new RssChannelSyncTask(context);
		rssOnlineTask.setCallback(new ChannelContentLoadTask(this));
		rssOnlineTask.setStore(rssSiteDb);
		rssOnlineTask.execute(url, channelInfo.getChannel());
	}

	/** 在刷新的时候，清除之前所有的数据 */
	final void clearAllItems()
	{
		refreshed = true;
		adapter.clearItems();
		pagerAdapter.clearItems();
		adapter.notifyDataSetChanged();
		pagerAdapter.notifyDataSetChanged();
		pageNumber = 1;
		lastArticleReached = false;

		if (localLoadTask != null)
		{
			localLoadTask.cancel(true);
		}
		if (localMoreTask != null)
		{
			localMoreTask.cancel(true);
		}

		if (newspaperLocalTask != null)
		{
			newspaperLocalTask.cancel(true);
		}
		if (newspaperLocalMoreTask != null)
		{
			newspaperLocalMoreTask.cancel(true);
		}

	}

	/**
	 * Same as appendItems but notifies after both adds; the passed list is also emptied.
	 */
	final void addInitialItems(List<RssChannelItemInfo> items)
	{
		adapter.addItems(items);
		pagerAdapter.addItems(items);
		adapter.notifyDataSetChanged();
		pagerAdapter.notifyDataSetChanged();

		items.clear();
	}

	/**
	 * The footer's more button and loading row both start hidden; each load-more method makes the
	 * loading row visible.
	 */
	private void initViews()
	{
		listView = (PullToRefreshListView) findViewById(R.id.lvRssChannelContent);
		waitProgress = findViewById(R.id.pbRssChannelContentWait);
		gestureLayout = (GestureRelativeLayout) findViewById(R.id.mrlContainer);

		titleBar = findViewById(R.id.activityTitle);
		titleBar.setVisibility(View.VISIBLE);
		doneButton = (ImageView) findViewById(com.gartetor.core.R.id.btnDone);
		doneButton.setVisibility(View.GONE);
		addChannelButton = (TextView) findViewById(com.gartetor.core.R.id.btnAdd);
		titleText = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		backButton = (Button) findViewById(com.gartetor.core.R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		dateHeaderView = LayoutInflater.from(this).inflate(R.layout.rss_channel_content_header, null);
		dateLayout = (LinearLayout) dateHeaderView.findViewById(R.id.llDate);
		monthText = (TextView) dateHeaderView.findViewById(R.id.tvMonth);
		yearText = (TextView) dateHeaderView.findViewById(R.id.tvYear);
		dayText = (TextView) dateHeaderView.findViewById(R.id.tvDay);
		listView.setOnRefreshListener(this);
		listView.setupHeader();

		footerView = LayoutInflater.from(this).inflate(com.elnoren.bookshelf.R.layout.listview_footer_more, listView, false);
		moreLoadingLayout = (RelativeLayout) footerView.findViewById(com.elnoren.email.R.id.rlWaitMore);
		moreButton = (Button) footerView.findViewById(com.elnoren.bookshelf.R.id.btnMore);
		listView.addFooterView(footerView);
		listView.setFooterDividersEnabled(false);
		moreButton.setVisibility(View.GONE);
		moreLoadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Builds the detector only when none exists; onItemClick sets it to null, and onBackPressed
	 * calls this again when returning to the list.
	 */
	private void initGestureDetector()
	{
		if (this.gestureDetector == null)
		{
			gestureDetector = new GestureDetector(this, new ChannelContentRefreshTask(this, this));
			this.gestureLayout.setGestureDetector(gestureDetector);
		}
	}

	/**
	 * Each press steps back one level: intro to pager, pager to list, list to a finished activity.
	 * Returning to the list also refreshes the adapter so read marks show.
	 */
	@Override
	public void onBackPressed()
	{
		if (inIntroMode)
		{
			inIntroMode = false;
			inReadMode = true;
			hideIntroView();
		} else if (inReadMode)
		{
			inReadMode = false;
			backToList();
			adapter.notifyDataSetChanged();
			initGestureDetector();
		} else
		{
			finishWithResult();
		}
	}

	private void hideIntroView()
	{
		viewFlipper.setInAnimation(this, io.vov.vitamio.R.anim.alpha_in);
		viewFlipper.setOutAnimation(this, io.vov.vitamio.R.anim.alpha_out);
		viewFlipper.showPrevious();
	}

	private void backToList()
	{
		viewFlipper.setInAnimation(this, io.vov.vitamio.R.anim.scale_in_left);
		viewFlipper.setOutAnimation(this, io.vov.vitamio.R.anim.slide_out_right);
		viewFlipper.showPrevious();
	}

	/**
	 * The caller receives isAdded, the possibly changed channelInfo with its addState, and the
	 * original position.
	 */
	final void finishWithResult()
	{
		Intent intent = new Intent();
		intent.putExtra("isAdded", isAdded);
		intent.putExtra("channelInfo", channelInfo);
		intent.putExtra("position", position);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
		finished = true;
	}

	/**
	 * The add button does two jobs: if its text equals the discuss-to-group string it opens
	 * topics, otherwise it opens the folder dialog whose listener continues the subscription.
	 */
	@Override
	public void onClick(View v)
	{
		int vId = v.getId();
		if (vId == com.elnoren.bookshelf.R.id.btnMore)
		{
			loadMore();
		} else if (vId == com.gartetor.core.R.id.btnAdd)
		{
			if(StringUtils3.isSameText(addChannelButton.getText().toString(), getString(com.gartetor.core.R.string.discuss_to_group)))
			{
				openTopicList();
			}
			else
			{
				ResourceDialogLauncher selector = new ResourceDialogLauncher(
						this);
				selector.setResultListener(new FolderSelectListener(this));
				selector.show();
			}
		} else if (vId == com.gartetor.core.R.id.btnBack)
		{
			onBackPressed();
		}
	}

	/**
	 * addState is set to 1 and the button hidden before the add task runs, so the screen shows the
	 * channel as added right away.
	 */
	void addSubscription(long addTime)
	{
		ToastUtils.show(context, R.string.add_subscription);
		hideAddButton();

		channelInfo.setAddState(1);
		RssAddChannelTask addTask = new RssAddChannelTask(this, channelDb);
		addTask.setCallback(new ChannelSubscribeTask(this, addTime));
		addTask.execute(channelInfo);
		ActivityUtils.onChannelAdded(context);

	}

	/**
	 * The topic list gets a message JSON built from the channel uuid, code 2001 and the channel
	 * name, plus a "from" value of 5.
	 */
	private void openTopicList()
	{
		Intent intent = new Intent(this, TopicListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(
				"groupInfo4Res",
				MessageCodes.buildMessageJson(channelInfo.getUuid(), MessageCodes.code2001, channelInfo.getChannel()));
		bundle.putInt("from", 5);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	/**
	 * 功能：加载下一页
	 */
	public void loadMore()
	{
		if (channelInfo.getResourceType() == 2)
		{
			loadMoreNewspaper();
		} else
		{
			loadMoreRss();
		}
	}

	private void loadMoreNewspaper()
	{
		if (refreshed)
		{
			loadMoreNewspaperOnline();
		} else
		{
			loadMoreNewspaperLocal();
		}
	}

	/**
	 * Reads the next page from the local store, since no refresh has happened yet.
	 */
	private void loadMoreNewspaperLocal()
	{
		moreLoadingLayout.setVisibility(View.VISIBLE);
		pageNumber += 1;
		newspaperLocalMoreTask = new RssSiteLoadTask();
		newspaperLocalMoreTask.setCallback(new ChannelPageLoadTask(this));
		newspaperLocalMoreTask.setSiteStore(rssSiteDb);
		newspaperLocalMoreTask.setPageNo(pageNumber);
		newspaperLocalMoreTask.execute();
	}

	/** 从在线加载数据文件 */
	private void loadMoreNewspaperOnline()
	{
		// The loading row stays visible until a callback hides it.
		moreLoadingLayout.setVisibility(View.VISIBLE);
		
		pageNumber += 1;
		newspaperOnlineMoreTask = new RssUrlImportTask(context);
		String encodedRev = lastReVersion;
		try 
		{
			// The revision is URL-encoded as UTF-8 for the query; if encoding throws, the raw
			// value is sent.
			encodedRev = URLEncoder.encode(lastReVersion, "utf-8");
		}
		catch (UnsupportedEncodingException e1) 
		{
			e1.printStackTrace();
		}
		String url = String.format(WebUrls.NEWSPAPER_CHANNEL_CONTENT, channelInfo.getUuid(), pageNumber, encodedRev);
		newspaperOnlineMoreTask.setCallback(new ChannelMorePageTask(this));
		newspaperOnlineMoreTask.setSiteStore(rssSiteDb);
		newspaperOnlineMoreTask.setPageNo(pageNumber);
		newspaperOnlineMoreTask.execute(url, channelInfo.getChannel());
	}

	private void loadMoreRss()
	{
		if (refreshed)
		{
			loadMoreRssOnline();
		} else
		{
			loadMoreRssLocal();
		}
	}

	/**
	 * 加载更多的rss，从本地数据中加载. 使用标记页数的方式管理加载更多的信息。
	 */
	private void loadMoreRssLocal()
	{
		moreLoadingLayout.setVisibility(View.VISIBLE);
		pageNumber += 1;
		localMoreTask = new RssSitePagingTask();
		localMoreTask.setCallback(new RssLoadMoreTask(this));
		localMoreTask.setStore(rssSiteDb);
		localMoreTask.setPage(pageNumber);
		localMoreTask.execute();
	}

	/**
	 * Always uses the formatted endpoint with the new page number, and passes the page to the task
	 * so the store can place the results.
	 */
	private void loadMoreRssOnline()
	{
		Logger2.log(logTag, "loadMoreRssChannelContentOnLine");
		moreLoadingLayout.setVisibility(View.VISIBLE);
		pageNumber += 1;
		rssOnlineMoreTask = new RssChannelSyncTask(context);
		String url = String.format(WebUrls.RSS_CHANNEL_CONTENT, channelInfo.getUuid(), pageNumber);
		rssOnlineMoreTask.setCallback(new RssLoadMoreOnlineTask(this));
		rssOnlineMoreTask.setStore(rssSiteDb);
		rssOnlineMoreTask.setPage(pageNumber);
		rssOnlineMoreTask.execute(url, channelInfo.getChannel());
	}

	/**
	 * Unregisters on pause and registers again on resume, so the activity is registered only while
	 * it is in the foreground.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		ActivityUtils.unregister(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ActivityUtils.register(this);
	}
	
	/**
	 * Matches the bindService call in onCreate.
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		unbindService(this);
	}

	/**
	 * 功能：显示每个article页面
	 */
	private void showReadPager()
	{
		Animation inAnimation  = AnimationUtils.loadAnimation(this, io.vov.vitamio.R.anim.slide_in_right);
		inAnimation.setAnimationListener(new PagerAnimationListener(this));
		
		viewFlipper.setInAnimation(inAnimation);
		viewFlipper.setOutAnimation(this, io.vov.vitamio.R.anim.scale_out_left);
		viewFlipper.showNext();
	}
 
	/**
	 * Runs once, on the first item tap. A new user gets a status record with done set to 2 and
	 * label set to the user id; the pager shares pagerAdapter with the list's data flow.
	 */
	private void initReadPager()
	{
		UserInfo user = SessionManager.getInstance(this).getCurrentUser();
		userRecordDb = RssSettingsDao.getInstance(getApplicationContext());
		userRecord = userRecordDb.getStatus(user.getId());
		if (userRecord == null)
		{
			userRecord = new RssStatusInfo();
			userRecord.setDone(2);
			userRecord.setLabel(user.getId());
			userRecordDb.save(userRecord);
		}
		pagerView = LayoutInflater.from(this).inflate(R.layout.rss_channel_content_viewpager, null);

		
		readPager = (ViewPager) pagerView.findViewById(R.id.vpReadContent);
		readPager.setOnPageChangeListener(this);
		readPager.setAdapter(pagerAdapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The comment result refreshes the list whether it was OK or cancelled, so counts or read
		// marks changed in the child screen show up.
		if (requestCode == REQUEST_CODE_COMMENT && (resultCode == RESULT_CANCELED || resultCode == RESULT_OK))
		{
			adapter.notifyDataSetChanged();
		}
		if (requestCode == REQUEST_CODE_SHARE)
		{
			needRefresh = false;
		}
	}

	/**
	 * A new Timer is created on each call, and the reset task runs on the timer's thread after the
	 * delay.
	 */
	private void scheduleFirstPageHintReset()
	{
		Timer timer = new Timer();
		timer.schedule(new ResetScrollFlagTask(this), SHOW_FIRST_ARTICLE_HITS_MESSAGE_DELAY);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// The last row is visible when first plus visible equals total, e.g. first 8, visible 5,
		// total 13. A load starts only for lists with more than two rows, when no load is flagged
		// and no page-one online load is running.
		if (totalItemCount == firstVisibleItem + visibleItemCount && totalItemCount > 2 && !loadMoreEnabled && !onlineLoading)
		{
			Logger2.log(logTag, "onScroll totalItemCount:" + totalItemCount + ", firstVisibleItem:" + firstVisibleItem
					+ ", visibleItemCount:" + visibleItemCount);
			loadMoreEnabled = true;
			loadMore();
		} else if (totalItemCount == firstVisibleItem + visibleItemCount && lastArticleReached)
		{

			// Otherwise, reaching the end after the last article is known shows the last-article
			// toast instead.
			ToastUtils.show(context, R.string.message_last_article);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		// isPageDragging is true only while the user's finger drags, so the edge toasts do not
		// fire on programmatic scrolls such as setCurrentItem.
		if (state == ViewPager.SCROLL_STATE_DRAGGING)
		{
			isPageDragging = true;
		} else if (state == ViewPager.SCROLL_STATE_SETTLING)
		{
			isPageDragging = false;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// At rest on page 0 during a drag in read mode, the first-article toast shows once; the
		// flag blocks repeats until the timer resets it or the user leaves page 0.
		if (position == 0 && positionOffsetPixels == 0 && inReadMode && isPageDragging
				&& !firstPageHintShown)
		{
			ToastUtils.show(this, getString(R.string.message_fisrt_article));
			firstPageHintShown = true;
			scheduleFirstPageHintReset();
		} 
		else if (position == channelItems.size() - 1 && positionOffsetPixels == 0 && !loadMoreEnabled)
		{
			loadMoreEnabled = true;
			loadMore();
		} 
		else if (position == channelItems.size() - 1 && positionOffsetPixels == 0 && loadMoreEnabled
				&& lastArticleReached && isPageDragging)
		{
			ToastUtils.show(context, R.string.message_last_article);

		}
		if (position != 0)
		{
			firstPageHintShown = false;
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		// Read status is kept as a string of user ids per article; the id is added only when a
		// substring check does not find it already there.
		UserInfo user = SessionManager.getInstance(this).getCurrentUser();
		String articleId = channelItems.get(position).getId();
		RssSiteInfo siteInfo = rssSiteDb.getSiteInfo(articleId);
		String alreadyReadedUsers = siteInfo.getAlreadyReadedUsers();
		if (alreadyReadedUsers == null || !alreadyReadedUsers.contains(user.getId()))
		{
			rssSiteDb.markAlreadyRead(articleId, user.getId());
		}

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		cloudBinder = (ResourceCloudService.LocalBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
	}

	@Override
	public void onUserInteraction()
	{
		super.onUserInteraction();
	}


	/**
	 * Returns without change when the item or list is null. The cover is downloaded only when a
	 * cache path exists for the item id and no file is there yet, so covers already cached are not
	 * fetched again.
	 */
	void addItemAndCacheCover(List<RssChannelItemInfo> list, Object obj)
	{
		RssChannelItemInfo itemInfo = (RssChannelItemInfo) obj;
		if (itemInfo == null || list == null)
		{
			return;
		}
		list.add(itemInfo);
		String id = itemInfo.getId();
		String cachePath = CachePaths.getImageFilePath(id);
		if (!StringUtils3.isEmpty(cachePath) && !new File(cachePath).exists())
		{
			imageLoader.load(itemInfo.getIphCover(), new SaveImageCallback(this, cachePath));
		}
	}

	/**
	 * Also records the latest non-empty revision seen, which loadMoreNewspaperOnline sends for the
	 * next page.
	 */
	final void addNewspaperItemAndCacheCover(List<RssChannelItemInfo> list, Object obj)
	{
		RssChannelItemInfo itemInfo = (RssChannelItemInfo) obj;
		list.add(itemInfo);
		if (!StringUtils2.isEmpty(itemInfo.getReVersion()))
		{
			lastReVersion = itemInfo.getReVersion();
		}
		String imageUrl = itemInfo.getIphCover();
		String id = itemInfo.getId();
		String cachePath = CachePaths.getImageFilePath(id);
		if (!StringUtils3.isEmpty(cachePath) && !new File(cachePath).exists())
		{
			imageLoader.load(imageUrl, new CacheImageCallback(this, cachePath));
		}

	}

	/**
	 * Resets paging and cancels page-one tasks only if one is running, then always cancels online
	 * load-more tasks before requesting page one again for the channel's type.
	 */
	@Override
	public void onRefresh()
	{
		Logger2.log(logTag, "onRefresh");
		loadMoreEnabled = false;

		// 加载更多设置
		pageNumber = 1;
		if (onlineLoading)
		{
			onlineLoading = false;
			cancelNewspaperTask(newspaperOnlineTask);
			cancelRssTask(rssOnlineTask);
		}
		cancelNewspaperTask(newspaperOnlineMoreTask);
		cancelRssTask(rssOnlineMoreTask);
		
		//加载网络资源
		if(channelInfo.getResourceType() == 2)
		{
			Logger2.log(logTag, "now channel is newspaper");
			loadNewspaperOnline();
		}
		else
		{
			Logger2.log(logTag, "now channel is rss");
			loadRssOnline();
		}
	}

	/**
	 * The callback is detached whether or not cancel was called.
	 */
	private void cancelNewspaperTask(RssUrlImportTask task)
	{
		if (task != null)
		{
			if (!task.isRunning())
			{
				task.cancel(true);
			}
			task.setCallback(null);
		}
	}

	private void cancelRssTask(RssChannelSyncTask task)
	{
		if (task != null)
		{
			Logger2.log(logTag, "cancelRssOnlineLoadTask");
			if (!task.isRunning())
			{
				task.cancel(true);
			}
			task.setCallback(null);
		}
	}

	@Override
	public void onAddChannel(RssChannelInfo rssChannelInfo, String cataid, int sortId, long addTime)
	{
		// The current time is recorded before the channel is handed to the bound service, if
		// bound.
		ReadTimeRecorder.record(context, System.currentTimeMillis());

		isAdded = true;
		if (cloudBinder != null)
		{
			cloudBinder.addResource(rssChannelInfo, addTime);
		}
		// Only when the added channel is this one is its addState set to 2 and a runnable posted
		// on the date header's queue.
		if (rssChannelInfo.getUuid().equals(channelInfo.getUuid()))
		{
			channelInfo.setAddState(2);
			dateLayout.post(new DelayedHeaderRunnable(this));
		}
	}

	@Override
	public int getOnItemClickPosition()
	{
		return onItemClickPosition;
	}

	/**
	 * Set by onItemClick before the pager opens and read back through getOnItemClickPosition.
	 */
	private int onItemClickPosition;

	@Override
	public void onItemClick(RssChannelItemInfo itemInfo, int position)
	{
		// Taps with a null item or a position outside listItems are ignored.
		if (itemInfo == null || position < 0 || position >= listItems.size())
		{
			return;
		}
		onItemClickPosition = position;
		UserInfo user = SessionManager.getInstance(this).getCurrentUser();
		String articleId = itemInfo.getId();
		if (rssSiteDb != null)
		{
			RssSiteInfo siteInfo = rssSiteDb.getSiteInfo(articleId);
			String alreadyReadedUsers = siteInfo != null ? siteInfo.getAlreadyReadedUsers() : null;
			if (alreadyReadedUsers == null || !alreadyReadedUsers.contains(user.getId()))
			{
				rssSiteDb.markAlreadyRead(articleId, user.getId());
			}
		}
		inReadMode = true;
		if (readPager == null)
		{
			initReadPager();
			viewFlipper.addView(pagerView);
		}
		// The detector is dropped so list gestures stop while the pager shows; backing out to the
		// list rebuilds it.
		gestureDetector = null;
		// The position is set before the flip, so the pager opens on the tapped article, whose
		// index matches the list row because both adapters receive the same batches.
		readPager.setCurrentItem(position);
		showReadPager();
	}
}
