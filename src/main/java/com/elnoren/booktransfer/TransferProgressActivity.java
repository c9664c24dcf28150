/*
 * Shows one ProgressItemView per transfer in a LinearLayout, fed by ProgressReceiver, which is
 * registered in onCreate and unregistered in onDestroy. As the rows' ProgressControl it broadcasts
 * cancel requests with op 11 and the ssid, and it closes itself when its last row is removed.
 */
package com.elnoren.booktransfer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.elnoren.core.BaseActivity2;
import com.elnoren.core.ResourceHelper;

/**
 * 下载列表界面
 */
public class TransferProgressActivity extends BaseActivity2 implements ProgressControl {

	private static final String TAG = "TransferProgressActivity";
	private LinearLayout progressContainer;

	private BroadcastReceiver progressReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getResourceId(this, "layout", "activity_transfer_progress"));
		progressContainer = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id",
				"ll_progess"));
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elnoren.showtransferprogress");
		progressReceiver = new ProgressReceiver(this);
		registerReceiver(progressReceiver, filter);
	}
	
	ProgressItemView findOrCreateItem(ProgressInfo info) {
		ProgressItemView item = null;
		for (int i = 0; i < progressContainer.getChildCount(); i++) {
			ProgressItemView child = (ProgressItemView) progressContainer.getChildAt(i);
			ProgressInfo pInfo = child.getpInfo();
			// Rows are matched with ProgressInfo.equals; every child is expected to be a
			// ProgressItemView whose info was set here.
			if (pInfo.equals(info)) {
				item = child;
				break;
			}
		}
		if (null == item) {
			// Inflated without a parent, given its info and control, then appended, so a new
			// transfer appears at the bottom.
			item = (ProgressItemView) getLayoutInflater().inflate(
					ResourceHelper.getResourceId(this, "layout", "transfer_progress_item"), null);
			item.setpInfo(info);
			item.setpControl(this);
			progressContainer.addView(item);
		}
		return item;
	}

	void removeItem(ProgressItemView item) {
		progressContainer.removeView(item);
		if (progressContainer.getChildCount() == 0) {
			finish();
		}
	}

	@Override
	public void cancelSend(String ssid) {
		Intent intent = new Intent();
		intent.setAction("com.elnoren.sendcontrol");
		Bundle bundle = new Bundle();
		bundle.putInt("op", 11);
		bundle.putString("ssid", ssid);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	@Override
	public void cancelAccept(String ssid) {
		// Goes to the acceptcontrol action handled by AcceptServiceReceiver, which looks the
		// session up by ssid and passes op 11 to TransferActionRunnable; cancelSend uses
		// sendcontrol instead.
		Intent intent = new Intent();
		intent.setAction("com.elnoren.acceptcontrol");
		Bundle bundle = new Bundle();
		bundle.putInt("op", 11);
		bundle.putString("ssid", ssid);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		if (null != progressReceiver) {
			unregisterReceiver(progressReceiver);
		}
		super.onDestroy();
	}
}
