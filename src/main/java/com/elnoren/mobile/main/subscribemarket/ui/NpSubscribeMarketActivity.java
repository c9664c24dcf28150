/*
 * Sets up the newspaper market screen: initViews sets the title and hides the tab group, and
 * createPagerAdapter supplies an adapter whose pages are newspaper expandable-list fragments. Each
 * page requests the category URL from ApiUrls.getCategoryUrl(2). The CoverFlowCallback methods do
 * nothing.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contentcenter.newspaper.ui.NPExpandableListFragmentActivity;
import com.elnoren.mobile.coverFlow.widget.CoverFlowCallback;

import java.util.Objects;

public class NpSubscribeMarketActivity extends SubscribeMarketBaseActivity implements
		CoverFlowCallback {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleView.setText("报纸市场");
		tabGroup.setVisibility(View.GONE);
	}

	class NpMarketPagerAdapter extends SubscribeMarketBaseActivity.SubscribePagerAdapter<Objects>{

		public NpMarketPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// This fragment reads its address from the "requestUrl" argument, not the "url" key
			// the other market pages use, so the key must match what NPExpandableListFragment
			// reads.
			Fragment fragment = new NPExpandableListFragmentActivity.NPExpandableListFragment();
			Bundle args = new Bundle();
			args.putString("requestUrl", ApiUrls.getCategoryUrl(2));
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
		return new NpMarketPagerAdapter(supportFragmentManager);
	}
}
