/*
 * Runs when the download confirmation is accepted and chooses what to do from the network state.
 * With no network it shows a toast, and with Wi-Fi or an earlier mobile-data approval it starts
 * the chapter download at once. Otherwise a second dialog asks before using mobile data and hands
 * over to MobileDataResumeListener, reaching the adapter, chapter and row through the parent click
 * listener.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.gartetor.core.R;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

class DownloadConfirmListener2 implements DialogInterface.OnClickListener {

	final DownloadClickListener2 parent;

	DownloadConfirmListener2(DownloadClickListener2 parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (HttpUtils2.isNetworkConnected(parent.adapter.context)) {
			if (HttpUtils2.isWifiConnected(parent.adapter.context)||parent.adapter.mobileDownloadAllowed) {
				parent.adapter.startChapterDownload(parent.knowledge,  parent.view);
			} else {
				CustomerDialog customerDialog = new CustomerDialog(
						parent.adapter.context);
				customerDialog
						.setMessage("当前为3G/4G网络，要继续吗？")
						.setPositiveButton(R.string.dialog_confirm_button,
								new MobileDataResumeListener(this))
						.setNegativeButton(R.string.dialog_cancel_button,
								null);
				customerDialog.show();
			}

		} else {
			ToastUtils.showToast(parent.adapter.context, "当前无网络！");
		}
	}

}
