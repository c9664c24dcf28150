/*
 * Click handler for the list's empty view: when the device reports a network connection it reloads
 * the owning fragment's data, otherwise it shows the no-network toast and does nothing else.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.view.View;

import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

class NetworkRetryListener implements View.OnClickListener {

	final SubscribeListFragment subscribeFragment;

	NetworkRetryListener(SubscribeListFragment subscribeFragment) {
		this.subscribeFragment = subscribeFragment;
	}

	@Override
	public void onClick(View v) {
		boolean netConnected = HttpUtils2.isNetworkConnected(subscribeFragment.getActivity());
		if (netConnected) {
			subscribeFragment.loadData();
		} else {
			ToastUtils.showNoNetworkToast(subscribeFragment.getActivity());
		}
	}
}
