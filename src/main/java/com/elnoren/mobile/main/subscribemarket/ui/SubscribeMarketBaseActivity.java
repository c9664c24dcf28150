/*
 * Abstract activity showing a view pager under a row of radio-button tabs with a sliding selection
 * bar. onCreate sets the layout and wires the views, getting the pager adapter from the subclass
 * through createPagerAdapter. Pager callbacks move the selection bar and check the matching tab,
 * and checking a tab recolours the tabs and moves the pager, so tab i and page i correspond.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ForbidenScrollViewPager;
import com.elnoren.mobile.widget.GeneralSelectBar;

import java.util.ArrayList;
import java.util.List;

public abstract class SubscribeMarketBaseActivity extends BaseActivity3 implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	protected TextView titleView;
	protected Button backButton;
	protected ForbidenScrollViewPager pager;
	protected RadioGroup tabGroup;
	protected SubscribePagerAdapter<?> pagerAdapter;
	protected GeneralSelectBar selectBar;
	protected int currentPage = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_market);
		initViews();
	}
	
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		backButton = (Button) findViewById(R.id.btnBack);
		pager = (ForbidenScrollViewPager) findViewById(R.id.vpContainer);
		selectBar = (GeneralSelectBar) findViewById(R.id.selectBar);
		tabGroup = (RadioGroup) findViewById(R.id.rgContainer);

		findViewById(R.id.btnDone).setVisibility(View.GONE);
		// createPagerAdapter runs during onCreate, after setContentView and before the listeners
		// are set.
		pagerAdapter = createPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
		tabGroup.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			super.onBackPressed();
		}
	}

	public abstract SubscribePagerAdapter<?> createPagerAdapter(FragmentManager fragmentManager);
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Passes the fractional offset so the bar follows a drag between pages.
		scrollSelectBar(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		scrollSelectBar(position, 0.0f);
		checkTab(position);
		currentPage  = position;
	}
	
	protected void scrollSelectBar(int position, float positionOffset) {
		selectBar.setOffset(position, positionOffset, 0.0f);
	}
	
	/**
	 * Positions beyond the tab count are ignored.
	 */
	protected void checkTab(int position) {
		if (tabGroup.getChildCount() > position) {
			tabGroup.check(tabGroup.getChildAt(position).getId());
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton button;
		// Every child of the group must be a RadioButton; the checked one turns white and shows
		// its page, and the rest turn normal_blue.
		for (int i = 0; i < group.getChildCount(); i++) {
			button = (RadioButton) group.getChildAt(i);
			if (button.getId() == checkedId) {
				button.setChecked(true);
				button.setTextColor(getResources().getColor(R.color.white));
				pager.setCurrentItem(i);
			} else {
				button.setChecked(false);
				button.setTextColor(getResources().getColor(R.color.normal_blue));
			}
		}
	}



	/**
	 * Adapter base with an items list and a hasLoaded flag for subclasses, starting empty and
	 * false; it always reports one page.
	 */
	public abstract class SubscribePagerAdapter<T> extends FragmentPagerAdapter {

		protected List<T> items;
		protected boolean hasLoaded;
		private Fragment currentFragment;
		
		public SubscribePagerAdapter(FragmentManager fm) {
			super(fm);
			items = new ArrayList<T>();
			hasLoaded = false;
		}



		/**
		 * Left empty, so pages leaving the pager are not detached as FragmentPagerAdapter's own
		 * destroyItem would do.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public int getCount() {
			return 1;
		}

		/**
		 * Remembers the fragment the pager reports as primary; getCurrentFragment returns null
		 * before the first call.
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			currentFragment = (Fragment) object;
			
		}
		
		public Fragment getCurrentFragment() {
			return currentFragment;
		}

	}



}
