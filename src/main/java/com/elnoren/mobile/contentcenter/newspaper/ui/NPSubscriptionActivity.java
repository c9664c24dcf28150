/*
 * Newspaper subscription screen that combines a cover-flow fragment with the expandable newspaper
 * area list. On a fresh start it adds both fragments and points the list at the catalog URL that
 * ApiUrls.scribeCatasUrl builds for 2. Back closes the screen with a reverse transition, search
 * opens ContentSearchActivity, and a cover-flow item that is an RssChannelInfo opens that
 * channel's content screen.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contentcenter.ui.ContentSearchActivity;
import com.elnoren.mobile.coverFlow.CoverFlowFragment;
import com.elnoren.mobile.coverFlow.callback.CoverFlowCallback;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.ui.RssChannelContentActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ActivityUtils;

public class NPSubscriptionActivity extends BaseActivity3 implements
		View.OnClickListener, CoverFlowCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_sub_layout);
		initViews();
		// Fragments are added only on a fresh start; after recreation the fragment manager
		// restores both.
		if (savedInstanceState == null) {
			addCoverFlow();
			Fragment f = new NPExpandableListFragmentActivity.NPExpandableListFragment();
			Bundle bundle = new Bundle();
			// The list fragment reads this URL in loadChannels to fetch its areas.
			bundle.putString(NPExpandableListFragmentActivity.KEY_REQUEST_URL,
					ApiUrls.scribeCatasUrl(2));
			f.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragmentPro, f).commit();
		}
	}

	private void initViews() {
		findViewById(com.gartetor.core.R.id.btnBack).setOnClickListener(this);
		findViewById(com.gartetor.core.R.id.btnSearch).setVisibility(View.VISIBLE);
		findViewById(com.gartetor.core.R.id.btnSearch).setOnClickListener(this);
		((TextView) findViewById(io.vov.vitamio.R.id.title))
				.setText(com.gartetor.scholarship.R.string.newspaper);
	}

	private void addCoverFlow() {

		CoverFlowFragment coverFlowFragment = CoverFlowFragment.newInstance();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.frangment_npcoverflow, coverFlowFragment).commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.gartetor.core.R.id.btnBack) {
			finish();
		} else if (v.getId() == com.gartetor.core.R.id.btnSearch) {
			Intent intent = new Intent(this,ContentSearchActivity.class);
			intent.putExtra("channel", 9);
			startActivity(intent);
			// Fades the search screen in over a held current screen, unlike the slide used for
			// channel screens.
			overridePendingTransition(io.vov.vitamio.R.anim.alpha_in, io.vov.vitamio.R.anim.hold);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
	}

	@Override
	public void onItemClick(Object object) {
		// Cover-flow items of any other type are ignored.
		if (object instanceof RssChannelInfo) {
			RssChannelInfo channelInfo = (RssChannelInfo) object;
			Intent intent = new Intent(this, RssChannelContentActivity.class);
			intent.putExtra("channelInfo", channelInfo);
			startActivity(intent);
			overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right,
					io.vov.vitamio.R.anim.scale_out_left);
			ActivityUtils.notifyChannelOpened(this);
		}

	}

	@Override
	public void onLoadFinished() {

	}
}
