/*
 * Sets up the network-reading market screen: initViews sets the title and hides the tab group, and
 * createPagerAdapter supplies an adapter whose pages are RssContentCenterBaseActivity fragments.
 * Each page loads from ApiUrls.getRssMarketUrl() with resType 5. The CoverFlowCallback methods do
 * nothing.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.coverFlow.widget.CoverFlowCallback;

import java.util.Objects;

public class RssSubscribeMarketActivity extends SubscribeMarketBaseActivity implements
		CoverFlowCallback {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleView.setText("网络阅读市场");
		tabGroup.setVisibility(View.GONE);
	}

	class RssMarketPagerAdapter extends SubscribeMarketBaseActivity.SubscribePagerAdapter<Objects>{

		public RssMarketPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// Unlike the app market page, no isCata argument is set here, so the fragment gets
			// whatever default it applies for a missing key.
			Fragment fragment = new RssContentCenterBaseActivity();
			Bundle args = new Bundle();
			args.putInt("animType", 2);
			args.putString("url", ApiUrls.getRssMarketUrl());
			args.putInt("resType", 5);
			fragment.setArguments(args);
			return fragment;
		}	
	}

	@Override
	public void onResult(Object data) {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public SubscribeMarketBaseActivity.SubscribePagerAdapter<?> createPagerAdapter(FragmentManager supportFragmentManager) {
		return new RssMarketPagerAdapter(supportFragmentManager);
	}
}
