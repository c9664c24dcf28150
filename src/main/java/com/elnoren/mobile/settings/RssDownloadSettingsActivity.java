/*
 * Lets the user choose which subscribed collections are downloaded for offline reading and whether
 * downloads need wifi. Collections come from SubscriptionDao after filtering, and each tap or
 * select-all change is written back to the DAO and, when bound, to the download service.
 * selectedCount tracks how many listed collections are marked; the select-all checkbox and
 * all-online switch are checked when it reaches the list size and unchecked on any deselection.
 * The checkbox handler relies on that count to tell a user's uncheck from the side effect of
 * deselecting one item. The wifi switch saves the per-user settings and may restart an idle
 * download.
 */
package com.elnoren.mobile.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.RssCollectionsInfo;
import com.elnoren.mobile.rss.RssDownloadCollectionsInfo;
import com.elnoren.mobile.rss.RssDownloadService;
import com.elnoren.mobile.rss.RssStatusInfo;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.rss.dao.RssSettingsDao;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.Switch;

import java.util.ArrayList;
import java.util.List;

public class RssDownloadSettingsActivity extends BaseActivity2 implements ServiceConnection, View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	private Context context;
	
	private Button backButton;
	private TextView titleText;
		
	private ListView listView;
	
	private Switch wifiSwitch;
	private Switch allOnlineSwitch;
	private TextView selectedCountText;
	private CheckBox selectAllBox;
	
	private List<RssCollectionsInfo> collections;
	private CollectionSelectAdapter adapter;
	private SubscriptionDao collectionsDao;
	private RssSettingsDao settingsDao;
	
	/**
	 * Sync time from ReadTimeRecorder at the last load; onResume reloads only when it differs.
	 */
	private long lastSync = 0;
	
	/**
	 * Number of listed collections marked offline; setCollectionOffline, loadCollections and the
	 * select-all handler keep it in step, and the handler reads it to decide whether to clear.
	 */
	private int selectedCount = 0;
	
	/**
	 * Shared with the service through setNetworkMonitor; a total of 1 means the wifi-only switch
	 * is on.
	 */
	private RssStatusInfo settings;
	
	private GestureDetector gestureDetector;
	
	private RssDownloadService.DownloadBinder binder;	
	private RssDownloadService.DownloadTask2 controller;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_download_settings);
		context = this;
		initViews();
		initGesture();
		initData();
		
		// Flags 0 do not create the service, so binder stays null and the add and remove calls are
		// skipped until the service is running, for instance after RssDownloadFragment starts it.
		bindService(new Intent(this,RssDownloadService.class), this, 0);
	}
	
	private void initViews() {
		
		titleText = (TextView)findViewById(io.vov.vitamio.R.id.tvTitle);
		titleText.setText("离线管理");
		backButton = (Button)findViewById(com.gartetor.core.R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		findViewById(com.gartetor.core.R.id.btnDone).setVisibility(View.GONE);
		
		listView = (ListView)findViewById(R.id.lv_downLoadSettingList);
		
		wifiSwitch = (Switch)findViewById(R.id.swh_OnlyWifi);
		allOnlineSwitch = (Switch)findViewById(R.id.swh_AllOnline);
		selectAllBox = (CheckBox)findViewById(R.id.cbSelecteAll);
		selectedCountText = (TextView)findViewById(R.id.tvSelectedCount);
	}
	
	private void initGesture() {
		gestureDetector = new GestureDetector(this,new RssDownloadSettingsBackHandler(this,this));
	}
	
	private void initData() {
		collectionsDao = SubscriptionDao.getInstance(getApplicationContext());
		collections = new ArrayList<RssCollectionsInfo>();
		// Runs before the switch and checkbox listeners are registered below, so its setChecked
		// calls do not reach onCheckedChanged on the first load.
		loadCollections();
		adapter = new CollectionSelectAdapter(this, collections);
		adapter.setListener(new RssDownloadSettingsActivityListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		String uid = SessionManager.getInstance(this).getCurrentUser().getId();
		settingsDao = RssSettingsDao.getInstance(getApplicationContext());
		settings = settingsDao.getSettings(uid);
		if(settings == null) {
			settings = new RssStatusInfo();
			settings.setUserId(uid);
			settings.setTotal(0);
		}
		wifiSwitch.setChecked(settings.getTotal() == 1 ? true : false);
		wifiSwitch.setOnCheckedChangeListener(this);
		allOnlineSwitch.setOnCheckedChangeListener(this);
		selectAllBox.setOnCheckedChangeListener(this);
		
		lastSync = ReadTimeRecorder.getSyncTime(this);
	}
	
	public void setCollectionOffline(RssCollectionsInfo collection, boolean offline) {
		// Built before the branch because both the add and the remove paths hand it to the binder.
		RssDownloadCollectionsInfo target = new RssDownloadCollectionsInfo(collection);
		UserInfo user = SessionManager.getInstance(this).getCurrentUser();
		
		if(offline) {
			if(binder != null) {
				binder.addCollection(target);
			}
			collectionsDao.markReadOffline(user.getUnitId(), user.getId(), collection.getSiteId());
			selectedCount++;
			// Reaching the full count checks the checkbox, which fires onCheckedChanged; the
			// caller has already set readOffline to 1, so that handler's loop finds nothing to add
			// twice.
			if(selectedCount == collections.size()) {
				allOnlineSwitch.setChecked(true);
				selectAllBox.setChecked(true);
			}
		}else {
			collectionsDao.unmarkReadOffline(user.getUnitId(), user.getId(), collection.getSiteId());
			// The decrement must come before unchecking: the resulting onCheckedChanged then sees
			// selectedCount below the list size and returns instead of clearing every selection.
			// With 4 of 4 selected and one tapped, the count drops to 3 first and the other three
			// are kept.
			selectedCount--;
			allOnlineSwitch.setChecked(false);
			selectAllBox.setChecked(false);
			
			if(binder != null) {
				binder.removeCollection(target);
			}
		}
		
		// Shows the label followed by count/total, for example 3/5.
		selectedCountText.setText(getString(R.string.selected_count) + selectedCount +"/" +collections.size());
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		long sync = ReadTimeRecorder.getSyncTime(this); 
		// Reloads only if a sync happened since the last load; loadCollections refills the same
		// list object the adapter holds, so notifying the adapter is enough.
		if(sync != lastSync) {		
			lastSync = sync;
			loadCollections();
			adapter.notifyDataSetChanged();
		}
		
	}
	
	public void loadCollections() {
		UserInfo user = SessionManager.getInstance(this).getCurrentUser();
		List<RssCollectionsInfo> collectionsFromDb = 
				collectionsDao.getUnitSubscriptions(user.getUnitId(), user.getId());
		
		// Cleared and refilled in place because the adapter was built on this list instance.
		collections.clear();
		selectedCount = 0;
		
		if(collectionsFromDb != null) {

			for(RssCollectionsInfo collection : collectionsFromDb) {
				// Sites whose id starts with the fixed header resource are never offered.
				if(collection.getSiteId().startsWith(getString(R.string.fixed_site_id_header))) {
					continue;
				}
				// Only resource types 5 and 2 are listed; collections of any other type are
				// skipped.
				if(collection.getResourceType() == 5 
						|| collection.getResourceType() == 2) {
					
					collections.add(collection);
					if(collection.getReadOffline() == 1) {
						selectedCount++;
					}
				}
			}
		}
		
		// This also holds for an empty list (0 == 0); this method only ever checks the controls
		// and never unchecks them.
		if(selectedCount == collections.size()) {
			allOnlineSwitch.setChecked(true);
			selectAllBox.setChecked(true);
		}
		selectedCountText.setText(getString(R.string.selected_count) + selectedCount +"/" +collections.size());
	}
	
	@Override
	public void onClick(View view) {
		if(view.equals(backButton)) {
			onBackPressed();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored, and the event always goes on to the default handling.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		unbindService(this);
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reverse of the transition RssDownloadFragment plays when it opens this screen.
		overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		binder = (RssDownloadService.DownloadBinder)iBinder;
		if(binder!=null){
			// The settings go to the service; the controller is kept for the wifi switch handler.
			binder.setNetworkMonitor(settings);
			controller = binder.getDownloader();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(position<0 || position>=collections.size()){
			return;
		}
		
		RssCollectionsInfo collection = collections.get(position);
		
		// The flag is flipped before setCollectionOffline so that the select-all handler it may
		// trigger sees the new value.
		if(collection.getReadOffline() == 1) {
			collection.setReadOffline(0);
			setCollectionOffline(collection, false);
		}else {
			collection.setReadOffline(1);
			setCollectionOffline(collection, true);
		}
		
		adapter.notifyDataSetChanged();
		
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if(button.getId() == R.id.swh_OnlyWifi) {
			
			// Stores 1 for on and 0 for off, and saves at once.
			settings.setTotal(isChecked ? 1 : 0);
			settingsDao.saveSettings(settings);
			// Runs only when wifi-only is turned off while the downloader is idle with its own
			// wifi flag true.
			if(!isChecked && controller != null && !controller.isRunning() 
					&& controller.getWifiOnly() == true) {
				controller.setWifiOnly(false);
				controller.startDownload();
			}
		}else if(button.getId() == R.id.cbSelecteAll) {
			UserInfo user = SessionManager.getInstance(this).getCurrentUser();
			if(isChecked) {
				// Only unmarked collections are added, so ones already selected are not handed to
				// the service again.
				for(RssCollectionsInfo collection : collections) {
					if(collection.getReadOffline() == 0) {
						collection.setReadOffline(1);
						RssDownloadCollectionsInfo target = new RssDownloadCollectionsInfo(collection);
						if(binder != null) {
							binder.addCollection(target);
						}
						collectionsDao.markReadOffline(user.getUnitId(), user.getId(), collection.getSiteId());
					}
				}
				selectedCount = collections.size();
				
				adapter.notifyDataSetChanged();
			}else {
				// unchecked because a single item was deselected: keep the other selections
				if(selectedCount < collections.size()) {
					return;
				}
				for(RssCollectionsInfo collection : collections) {
					collection.setReadOffline(0);
					collectionsDao.unmarkReadOffline(user.getUnitId(), user.getId(), collection.getSiteId());
				}
				if(binder != null) {
					// The service's queue is emptied in one call rather than per collection.
					binder.clearAll();
				}
				selectedCount = 0;
				
				adapter.notifyDataSetChanged();
			}
			selectedCountText.setText(getString(R.string.selected_count) + selectedCount +"/" +collections.size());
		}
		
	}

}
