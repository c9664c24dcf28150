/*
 * Full-screen reader that pages through articles from the current user's RssFavoriteStore in a
 * ViewPager. onCreate reads the article id and clicked position, binds to RssCloudService, then
 * builds the views, the adapter and the first load, in that order: the adapter needs viewPager,
 * and the load needs channelDao. Pages of 20 are fetched by RssFavoriteSyncTask. appendArticle
 * adds each loaded article to the adapter and jumps to the requested one. Selecting a page records
 * the user as a reader, and subscriptions added from an article go through the bound service.
 */
package com.elnoren.mobile.rss.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssChannelItemInfo;
import com.elnoren.mobile.rss.RssChannelLoadTask;
import com.elnoren.mobile.rss.RssCloudService;
import com.elnoren.mobile.rss.RssFavoriteSyncTask;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.rss.dao.RssFavoriteStore;
import com.elnoren.mobile.rss.dao.RssSiteStore;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;

public class RssChannelContentReadActivity extends BaseActivity3 implements ServiceConnection, ViewPager.OnPageChangeListener, View.OnClickListener, NewRssArticleFragment.OnAddRssSubscriptionListener {
	ChannelArticlePagerAdapter pagerAdapter;
	private Context context;
	private RssSiteStore readRecordDao;
	/**
	 * The 1-based page being loaded; initPagingAndLoad derives it from the intent position, and
	 * loadNextPage advances it.
	 */
	int page = 1;
	protected boolean hasMore = true;
	/**
	 * Zero-based index of the clicked item, taken from the 1-based position extra and returned by
	 * getOnItemClickPosition.
	 */
	private int clickPosition;
	private ArrayList<RssChannelItemInfo> items;

	/**
	 * Id of the article to open; appendArticle moves the pager to it when it arrives.
	 */
	protected String articleId;

	private ViewPager viewPager;

	private View rootView;
	View waitProgress;
	private String TAG = RssChannelContentReadActivity.class.getSimpleName();
	private RssChannelLoadTask channelCache;
	private RssCloudService.LocalBinder cloudBinder;

	/**
	 * True while the user drags and false while the pager settles. onPageScrolled shows hints only
	 * when it is true.
	 */
	private boolean scrollIdle = true;
	boolean showScrollHints = false;
	/**
	 * The last selected page; onActivityResult uses it to find the fragment that gets the result.
	 */
	private int currentIndex;
	private RssFavoriteStore channelDao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		articleId = getIntent().getStringExtra("id");
		// Positions in the intent are 1-based, so the default of 1 maps to index 0.
		clickPosition = getIntent().getIntExtra("position", 1) - 1;
		// Flag 0 binds without creating the service, so cloudBinder is set only if the service is
		// already running. onAddChannel checks for null.
		bindService(new Intent(this, RssCloudService.class), this, 0);
		initViews();
		initAdapter();
		initPagingAndLoad();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initAdapter(){
		SessionManager sManager = SessionManager.getInstance(this);
		UserInfo user = sManager.getCurrentUser();
		// Requires a signed-in user, because the store is opened for the current user's id.
		channelDao = RssFavoriteStore.getInstance(getApplicationContext(), user.getId());
		items = new ArrayList<RssChannelItemInfo>();
		pagerAdapter = new ChannelArticlePagerAdapter(getSupportFragmentManager(), items, this);
		pagerAdapter.setDisplayMode(1);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);
	}
	
	private void initPagingAndLoad(){
		int selectedIndex = getIntent().getIntExtra("position", 0);
		// With 20 items per page, positions 1 to 20 give page 1 and position 21 gives page 2. A
		// missing extra gives (0-1)/20+1 = 1, since Java integer division truncates toward zero.
		page = (selectedIndex - 1) / 20 + 1;
		loadChannelPage();
	}
	private void loadChannelPage(){
		RssFavoriteSyncTask task = new RssFavoriteSyncTask(this);
		task.setStore(channelDao);
		task.setCallback(new ReadContentLoadTask(this));
		task.setPage(page);
		// Takes no arguments; the page and store set above drive the load.
		task.execute(new String[0]);
	}
	
	private void initViews() {
		rootView = LayoutInflater.from(this).inflate(R.layout.rss_channel_content_viewpager, null);
		setContentView(rootView);
		
		viewPager = (ViewPager) rootView.findViewById(R.id.vpReadContent);
		waitProgress = rootView.findViewById(R.id.pbRssReadWait);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public void onPageScrollStateChanged(int state) {
		// SCROLL_STATE_IDLE is not matched, so the flag keeps its last value after a swipe ends.
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING: {
			scrollIdle = true;
			break;
		}
		case ViewPager.SCROLL_STATE_SETTLING: {
			scrollIdle = false;
			break;
		}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (showScrollHints) {
			// Page 0 with zero pixel offset while dragging means the user is pulling past the
			// first article.
			if ((arg0 == 0) && (arg2 == 0) && scrollIdle) {
				ToastUtils.showText(this, getString(R.string.message_fisrt_article));
			} else if ((arg0 == (items.size() - 1)) && (arg2 == 0) && hasMore && scrollIdle) {
				ToastUtils.showText(context, R.string.message_last_article);
			}
		}
	}

	/**
	 * Requests the page after the current one. Its results go to a ReadProgressTask callback, not
	 * the ReadContentLoadTask used for the first load.
	 */
	private void loadNextPage() {
		page++;
		RssFavoriteSyncTask task = new RssFavoriteSyncTask(this);
		task.setCallback(new ReadProgressTask(this));
		task.setStore(channelDao);
		task.setPage(page);
		task.execute(new String[0]);
	}


	@Override
	public void onPageSelected(int arg0) {//记录当前用户已阅读
		UserInfo user = SessionManager.getInstance(this).getCurrentUser();
		currentIndex = arg0;
		// Adds the user to the item's reader list only if the user is not already in it, so the
		// list gets no duplicates. Nothing is recorded while readRecordDao is null.
		String chnlUuid = items.get(arg0).getId();
		if (readRecordDao != null && !readRecordDao.getSiteInfo(chnlUuid).getAlreadyReadedUsers().contains(user.getId())) {
			readRecordDao.addReadUser(chnlUuid, user.getId());
		}
	}


	@Override
	public void onBackPressed() {
		finish();
		// The exit animation pair is set right after finish, so it applies to this activity's
		// closing transition.
		overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
	}

	/**
	 * Number of articles appended so far, which is also the adapter index of the next article.
	 */
	private int loadedCount = 0;
	/**
	 * Adds one article to the adapter and refreshes it; if its id equals articleId, the pager
	 * jumps to its index. Example: when the matching article is the third one appended, index 2 is
	 * shown.
	 */
	final void appendArticle(Object arttcle) {
		RssChannelItemInfo rssItem = (RssChannelItemInfo) arttcle;
		pagerAdapter.addItem(rssItem);
		pagerAdapter.notifyDataSetChanged();
		if (rssItem.getId().equals(articleId)) {
			viewPager.setCurrentItem(loadedCount);
		}
		loadedCount++;
	}

	@Override
	public void onAddChannel(RssChannelInfo channelInfo, String groupId,
			final int refer, final long clickTime) {
		// The read time is stamped even when no service is bound and the action is dropped.
		ReadTimeRecorder.setLastReadTime(context, System.currentTimeMillis());
		if (cloudBinder != null) {
			cloudBinder.addAction(groupId, channelInfo.getUuid(), channelInfo.getChannel(), channelInfo.getResourceType());
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		cloudBinder = (RssCloudService.LocalBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}

	@Override
	public int getOnItemClickPosition() {
		return clickPosition;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result only to the fragment at the current page, and only when it is a
		// BookDetailFragment.
		Fragment f = (Fragment) pagerAdapter.instantiateItem(viewPager, currentIndex);
		if(f instanceof BookDetailActivity.BookDetailFragment){
			((BookDetailActivity.BookDetailFragment) f).onActivityResult(requestCode, resultCode, data);
		}
	}
}
