/*
 * Sets up the app market screen on top of SubscribeMarketBaseActivity. initViews stores the
 * context and the app category id from resources, sets the title and hides the tab group. The
 * adapter returned by createPagerAdapter then builds each page as a RssContentCenterBaseActivity
 * fragment. Its arguments carry the resource URL for that category, resType 15 and isCata 0. The
 * CoverFlowCallback methods do nothing.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.coverFlow.widget.CoverFlowCallback;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

public class AppSubscribeMarketActivity extends SubscribeMarketBaseActivity implements
		CoverFlowCallback {
	private String appCataId;
	private Context context;
	
	@Override
	protected void initViews() {
		super.initViews();
		context = this;
		// The category id comes from a string resource, so the id the app market requests can be
		// changed per build without code changes.
		appCataId = getString(R.string.app_cataid_app);
		titleView.setText("应用市场");
		tabGroup.setVisibility(View.GONE);
	}

	class MarketPagerAdapter extends SubscribeMarketBaseActivity.SubscribePagerAdapter<RssContentCenterBaseActivity>{

		private ArrayList<RssContentCenterBaseActivity> fragments;
		{
			fragments = new ArrayList<RssContentCenterBaseActivity>();
		}
		
		public MarketPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			RssContentCenterBaseActivity fragment = new RssContentCenterBaseActivity();
			Bundle args = new Bundle();
			args.putInt("animType", 2);
			// context and appCataId are set in initViews, so they must be in place before the
			// pager asks for its first page.
			args.putString("url", ApiUrls.getResourceUrl(context, appCataId));
			args.putInt("resType", 15);
			args.putInt("isCata", 0);
			fragment.setArguments(args);
			// Each page built is put at index 0, so this list holds the created fragments newest
			// first.
			fragments.add(0, fragment);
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
		return new MarketPagerAdapter(supportFragmentManager);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
