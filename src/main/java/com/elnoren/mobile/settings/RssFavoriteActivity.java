/*
 * Shows the current user's favorite feed items in a list. onCreate builds the adapter over an
 * empty list, opens the favorite store for the user's id and starts a RssFavoriteListTask for page
 * loadType. onItemLoaded collects each loaded item in pendingItems and fetches its cover when
 * needed, and flushPendingItems moves the batch into the adapter. onResume reloads only when the
 * recorded favorite time has changed, and tapping a row opens the reader in favorite mode.
 */
package com.elnoren.mobile.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.ImageDownloadTask;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.RssChannelItemInfo;
import com.elnoren.mobile.rss.RssFavoriteListTask;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.rss.dao.RssFavoriteStore;
import com.elnoren.mobile.rss.ui.ChannelItemAdapter;
import com.elnoren.mobile.rss.ui.RssChannelContentReadActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.GestureRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 收藏列表类
 *
 */
public class RssFavoriteActivity extends BaseActivity2 implements
	  OnClickListener, 
	  OnScrollListener,
	  ChannelItemAdapter.OnItemClickListener{
	
	private View titleBar;
	private ListView contentList;
	private Button backButton;
	View loadingView;
	private RssFavoriteListTask loader;
	private TextView titleView;
	private View doneButton;
	private RssFavoriteStore favoriteStore;
	protected boolean isLoading;
	/**
	 * Favorite time seen at the last load; onResume compares the recorded time against it to
	 * decide whether a reload is needed.
	 */
	private long lastFavoriteTime = 0;
	ChannelItemAdapter adapter;
	List<RssChannelItemInfo> items;
	/**
	 * Holds items received by onItemLoaded that the list does not show yet; flushPendingItems adds
	 * them to the adapter in one batch and then empties it.
	 */
	protected ArrayList<RssChannelItemInfo> pendingItems;
	private RelativeLayout rootLayout;
	private GestureRelativeLayout container;
	
	private GestureDetector gestureDetector;
	/**
	 * Handed to the list task as its page; nothing in this class changes it from 1.
	 */
	int loadType = 1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_channel_content);
		initViews();
		
		items = new ArrayList<RssChannelItemInfo>();
		adapter = new ChannelItemAdapter(this, items);
		adapter.setShowSourceTag(true);
		adapter.setOnItemClickListener(this);
		
		UserInfo info = SessionManager.getInstance(this).getCurrentUser();
		// The store is opened per user id, and getCurrentUser is dereferenced directly, so a
		// current user must exist when this screen is created.
		favoriteStore = RssFavoriteStore.getInstance(this.getApplicationContext(), info.getId());
		contentList.setAdapter(adapter);
		contentList.setOnScrollListener(this);
		
		titleView.setText(R.string.my_favorites);
        Button backBt = (Button) findViewById(R.id.btnBack);
        backBt.setVisibility(View.VISIBLE);
        backBt.setOnClickListener(this);
        loadFavorites();
		// Read after the first load has started, so the first onResume sees an unchanged time and
		// does not start a second load.
		lastFavoriteTime = ReadTimeRecorder.getFavoriteTime(RssFavoriteActivity.this);
		
		backBt.setOnClickListener(this);
		gestureDetector = new GestureDetector(this, new RssFavoriteBackHandler(this, this));  
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports the event as consumed, returning true here keeps it from
		// reaching the list and other views.
		if (gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private void loadFavorites() {
		// A new task is built on every call, wired to the per-user store, the listener and the
		// page in loadType, then started with no arguments.
		loader = new RssFavoriteListTask(this);
		loader.setStore(favoriteStore);
        loader.setListener(new RssFavoriteLoadTask(this));
        loader.setPage(loadType);
        loader.execute(new String[0]);
	}
	
	final void onItemLoaded(Object obj) {
		RssChannelItemInfo  item = (RssChannelItemInfo) obj;
		
		// The item is queued before any cover work, so it is listed whether or not a cover
		// download starts.
		pendingItems.add(item);
		if (item.getResourceType() != 11) {
			String path = item.getIphCover();
			String filePath = CachePaths.getCoverPath(item.getId());
			File file = new File(filePath);
			// The cover is fetched only if its source looks like a URL, both paths exist and the
			// cached file is absent, so an already cached cover is not downloaded again.
			if (path != null && filePath != null && StringUtils3.isUrl(path) && !file.exists()) {
				ImageDownloadTask loader = new ImageDownloadTask();
				loader.execute(path, filePath);
			}
		}
	}
	
	private void initViews() {
		titleBar = findViewById(R.id.activityTitle);
		titleBar.setVisibility(View.VISIBLE);

		contentList = (ListView) findViewById(R.id.lvRssChannelContent);
		loadingView = findViewById(R.id.pbRssChannelContentWait);
		container = (GestureRelativeLayout) findViewById(R.id.mrlContainer);
		
		titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		doneButton = findViewById(R.id.btnDone);
		doneButton.setVisibility(View.GONE);
		
		// 在没有项目的时候不显示dividers
		contentList.setHeaderDividersEnabled(false);
		contentList.setFooterDividersEnabled(false);
		
		contentList.setOnScrollListener(this);
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnDone:
			finish();
			break;
		case R.id.btnBack:
			// Back finishes with a scale-in-left and slide-out-right transition, while Done just
			// finishes with the default animation.
			finish();
			overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		long time = ReadTimeRecorder.getFavoriteTime(RssFavoriteActivity.this);
		// For example, if the recorded time moved from T1 to T2 while this screen was hidden, the
		// values differ, T2 is kept and the list reloads; if it is still T1, nothing is reloaded.
		if (time != lastFavoriteTime) {
			lastFavoriteTime = time;
			loadFavorites();
		}
	}
	
	final void flushPendingItems() {
		Iterator<RssChannelItemInfo> iterator = pendingItems.iterator();
		while (iterator.hasNext()) {
			adapter.addItem(iterator.next());
		}
		// A single notify after the whole batch redraws the list once rather than once per item;
		// clearing afterwards stops items from being added twice on the next flush.
		adapter.notifyDataSetChanged();
		pendingItems.clear();
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Footer dividers are shown only while the list has rows; with totalItemCount 0 they stay
		// off, matching the setting made in initViews.
		if (totalItemCount == 0) {
			contentList.setFooterDividersEnabled(false);
		} else {
			contentList.setFooterDividersEnabled(true);
		}
	}

	@Override
	public void onItemClick(RssChannelItemInfo data, int position) {
		// Out-of-range positions and null data are ignored, so only a valid row opens the reader.
		if (position < 0 || position >= items.size()) {
			return;
		}
		if (data == null) {
			return;
		}
		Intent intent = new Intent(this, RssChannelContentReadActivity.class);
		// The reader receives a one-based position: tapping the first row sends 1.
		intent.putExtra("position", position+1);
		intent.putExtra("id", data.getId());
		intent.putExtra("favorite", true);
		startActivity(intent);
		overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);
	}
}
