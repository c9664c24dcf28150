/*
 * Applies showtransferprogress broadcasts to TransferProgressActivity: the row matching pInfo is
 * found or created first, then op 13 refreshes its progress and ops 12 and 14 remove it. Because
 * the lookup comes first, a removal for an unknown transfer adds a row and removes it at once.
 */
package com.elnoren.booktransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 显示传输界面的广播接收者
 */
class ProgressReceiver extends BroadcastReceiver {

	final TransferProgressActivity activity;
	ProgressReceiver(TransferProgressActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.elnoren.showtransferprogress".equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			int op = bundle.getInt("op", -1);
			ProgressInfo pInfo = (ProgressInfo) bundle.getSerializable("pInfo");
			ProgressItemView item = activity.findOrCreateItem(pInfo);

			switch (op) {
			case 12:
				activity.removeItem(item);
				break;
			case 13:
				item.updateFromInfo(pInfo);
				break;
			case 14:
				activity.removeItem(item);
				break;
			default:
				break;
			}
		}
	}

}
