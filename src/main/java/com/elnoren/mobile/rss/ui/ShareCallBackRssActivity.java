/*
 * Opens one article in a NewRssArticleFragment built from intent extras: id, type, chnlUuid,
 * cataId and source. Only a non-empty id leads to adding the fragment and binding RssCloudService;
 * otherwise the container stays empty. Subscriptions added from the article stamp the last read
 * time and are sent to the service while the binder is connected. finish always reports RESULT_OK.
 */
package com.elnoren.mobile.rss.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssChannelItemInfo;
import com.elnoren.mobile.rss.RssCloudService;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils2;

public class ShareCallBackRssActivity extends BaseActivity3 implements ServiceConnection, NewRssArticleFragment.OnAddRssSubscriptionListener{

	/**
	 * Same key that onCreate reads with a literal string.
	 */
	public static final String EXTRA_ID = "id";
	public static final String GOETHE_TAG = "goethe";
	private RssCloudService.LocalBinder cloudBinder;
	private final RssArticleFragment fragment = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		// -1 when the extra is absent.
		int resourceType = intent.getIntExtra("type", -1);
		String chnlUuid = intent.getStringExtra("chnlUuid");
		String folderId = intent.getStringExtra("cataId");
		String referer = intent.getStringExtra("source");
		
		if(!StringUtils2.isEmpty(id)){
			RssChannelItemInfo artcileInfo = new RssChannelItemInfo();
			artcileInfo.setId(id);
			artcileInfo.setResourceType(resourceType);
			artcileInfo.setChnlUuid(chnlUuid);
			artcileInfo.setSource(referer);
			artcileInfo.setVersion(1);
			NewRssArticleFragment newRssArticleFragment = NewRssArticleFragment.newInstance(id,0, artcileInfo, folderId);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.fl_container, newRssArticleFragment);
			// commitAllowingStateLoss lets the add go ahead even after state was saved, but the
			// transaction may then be lost if the activity is restored.
			ft.commitAllowingStateLoss();
			// Flag 0 does not create the service, so cloudBinder is set only if the service is
			// already running.
			bindService(new Intent(this, RssCloudService.class), this, 0);
		}
	}
	
	@Override
	public void finish() {
		// Every way of finishing returns RESULT_OK to the caller.
		setResult(RESULT_OK);
		super.finish();
	}
	@Override
	public void onAddChannel(RssChannelInfo channelInfo, String groupId,
			int refer, long clickTime) {
		ReadTimeRecorder.setLastReadTime(this, System.currentTimeMillis());
		if (cloudBinder != null) {
			cloudBinder.addAction(groupId, channelInfo.getUuid(), channelInfo.getChannel(), channelInfo.getResourceType());
		}
	}

	@Override
	public int getOnItemClickPosition() {
		// A single article has no list position, so 0 is reported.
		return 0;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		cloudBinder = (RssCloudService.LocalBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Cleared so that onAddChannel and onDestroy no longer use a disconnected binder.
		cloudBinder = null;
	}

	
	@Override
	protected void onDestroy() {
		// Unbinds only when a connection was made. Without the check, unbindService would throw
		// IllegalArgumentException when onCreate never bound, as happens with an empty id.
		if (cloudBinder != null) {
			unbindService(this);
		}
		super.onDestroy();
	}

}
