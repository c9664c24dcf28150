/*
 * Fragment form of the offline-download selection screen: it lists the user's eligible
 * subscriptions, toggles their offline flag through SubscriptionDao and the bound download
 * service, and saves the wifi-only setting. With no count label or select-all checkbox, the
 * all-online switch does both jobs: it is checked when every listed collection is selected,
 * unchecked on any deselection, and its own handler selects or clears them all. selectedCount lets
 * that handler tell a user's uncheck from the side effect of deselecting one item. Binding happens
 * after initData in onActivityCreated, and the connection is dropped in onDestroy.
 */
package com.elnoren.mobile.settings;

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
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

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

public class RssDownloadSettingsFragment extends Fragment implements ServiceConnection, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	
	private Context context;
		
	private ListView listView;
	
	private Switch wifiSwitch;
	private Switch allOnlineSwitch;
	
	private List<RssCollectionsInfo> collections;
	private CollectionSelectAdapter adapter;
	private SubscriptionDao collectionsDao;
	private RssSettingsDao settingsDao;
	
	/**
	 * Sync time from ReadTimeRecorder at the last load; onResume compares against it.
	 */
	private long lastSync = 0;
	
	/**
	 * Count of listed collections marked offline, compared with the list size by the switch
	 * handler.
	 */
	private int selectedCount = 0;
	
	/**
	 * Shared with the service through setNetworkMonitor; a total of 1 turns the wifi-only switch
	 * on.
	 */
	private RssStatusInfo settings;
	
	private RssDownloadService.DownloadBinder binder;	
	private RssDownloadService.DownloadTask2 controller;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		initViews();
		initData();
		
		// Flags 0 bind only to a service that already exists; until it does, binder stays null and
		// the add and remove calls are skipped.
		context.bindService(new Intent(context,RssDownloadService.class), this, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rss_download_settings, null);
	}
	
	private void initViews() {
		// Looked up through the host activity, so these views must already be in its hierarchy.
		listView = (ListView)getActivity().findViewById(R.id.lv_downLoadSettingList);
		wifiSwitch = (Switch)getActivity().findViewById(R.id.swh_OnlyWifi);
		allOnlineSwitch = (Switch)getActivity().findViewById(R.id.swh_AllOnline);
	}
	
	
	private void initData() {
		collectionsDao = SubscriptionDao.getInstance(getActivity().getApplicationContext());
		collections = new ArrayList<RssCollectionsInfo>();
		// Runs before the listeners below are set, so the first load's setChecked does not reach
		// onCheckedChanged.
		loadCollections();
		adapter = new CollectionSelectAdapter(context, collections);
		adapter.setListener(new RssDownloadSettingsFragmentListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		String uid = SessionManager.getInstance(getActivity()).getCurrentUser().getId();
		settingsDao = RssSettingsDao.getInstance(getActivity().getApplicationContext());
		settings = settingsDao.getSettings(uid);
		if(settings == null) {
			settings = new RssStatusInfo();
			settings.setUserId(uid);
			settings.setTotal(0);
		}
		// A missing or default settings row leaves total at 0, so the switch starts off.
		wifiSwitch.setChecked(settings.getTotal() == 1 ? true : false);
		wifiSwitch.setOnCheckedChangeListener(this);
		allOnlineSwitch.setOnCheckedChangeListener(this);
		
		lastSync = ReadTimeRecorder.getSyncTime(context);
	}
	
	public void setCollectionOffline(RssCollectionsInfo collection, boolean offline) {
		// Built before the branch because both the add and the remove paths hand it to the binder.
		RssDownloadCollectionsInfo target = new RssDownloadCollectionsInfo(collection);
		UserInfo user = SessionManager.getInstance(getActivity()).getCurrentUser();
		
		if(offline) {
			if(binder != null) {
				binder.addCollection(target);
			}
			collectionsDao.markReadOffline(user.getUnitId(), user.getId(), collection.getSiteId());
			selectedCount++;
			// Reaching the full count checks the switch and fires onCheckedChanged; this
			// collection is already flagged, so that loop adds nothing twice.
			if(selectedCount == collections.size()) {
				allOnlineSwitch.setChecked(true);
			}
		}else {
			collectionsDao.unmarkReadOffline(user.getUnitId(), user.getId(), collection.getSiteId());
			// The decrement comes before unchecking so the switch handler sees a count below the
			// list size and clears nothing: with 5 of 5 selected and one tapped, the handler sees
			// 4.
			selectedCount--;
			allOnlineSwitch.setChecked(false);
			
			if(binder != null) {
				binder.removeCollection(target);
			}
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		long sync = ReadTimeRecorder.getSyncTime(context); 
		// Reloads only if a sync happened since the last load; the adapter shares the refilled
		// list.
		if(sync != lastSync) {		
			lastSync = sync;
			loadCollections();
			adapter.notifyDataSetChanged();
		}
		
	}
	
	public void loadCollections() {
		UserInfo user = SessionManager.getInstance(getActivity()).getCurrentUser();
		List<RssCollectionsInfo> collectionsFromDb = 
				collectionsDao.getUnitSubscriptions(user.getUnitId(), user.getId());
		
		collections.clear();
		selectedCount = 0;
		
		if(collectionsFromDb != null) {

			for(RssCollectionsInfo collection : collectionsFromDb) {
				// Sites whose id starts with the fixed header resource are skipped.
				if(collection.getSiteId().startsWith(getString(R.string.fixed_site_id_header))) {
					continue;
				}
				// Only resource types 5 and 2 are listed.
				if(collection.getResourceType() == 5 
						|| collection.getResourceType() == 2) {
					
					collections.add(collection);
					if(collection.getReadOffline() == 1) {
						selectedCount++;
					}
				}
			}
		}
		
		// An empty list also satisfies 0 == 0; this method never unchecks the switch.
		if(selectedCount == collections.size()) {
			allOnlineSwitch.setChecked(true);
		}
	}
	

	@Override
	public void onDestroy() {
		
		// Pairs with the bind made in onActivityCreated.
		context.unbindService(this);
		
		super.onDestroy();
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		binder = (RssDownloadService.DownloadBinder)iBinder;
		if(binder!=null){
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
		
		// The flag is flipped before setCollectionOffline so the switch handler it may trigger
		// sees the new value.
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
			// Restarts an idle downloader after wifi-only is turned off, provided its own wifi
			// flag is true.
			if(!isChecked && controller != null && !controller.isRunning() 
					&& controller.getWifiOnly() == true) {
				controller.setWifiOnly(false);
				controller.startDownload();
			}
		}else if(button.getId() == R.id.swh_AllOnline) {
			UserInfo user = SessionManager.getInstance(getActivity()).getCurrentUser();
			if(isChecked) {
				for(RssCollectionsInfo collection : collections) {
					// Only unmarked collections are added, so none reaches the service twice.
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
			}else if(selectedCount >= collections.size()) {
				// only clear everything when the switch itself was turned off, not after a single deselection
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
		}
		
	}

}
