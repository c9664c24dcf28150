/*
 * Hosts three attention pages in a ViewPager. initViews tags each tab button with its page index 0
 * to 2, and clicks route that index to pager.setCurrentItem. initPager builds the fragment list,
 * hands it to AttentionPagerAdapter and opens on index 1. TabPageChangeListener calls back into
 * updateTabColors, setTitleBarVisibility and trackTabEvent on each page change. The fragments list
 * is shared with that listener, onFragmentReturned and onActivityResult. initPager must run after
 * initViews, because it uses pager and the adapter reads titles through activity5, set in
 * onAttach.
 */
package com.elnoren.mobile.attention.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.NavigableFragment;
import com.elnoren.mobile.attention.AttentionFragmentHost;
import com.elnoren.mobile.note.ui.ShareNoteListFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AttentionFragment extends NavigableFragment implements
		OnClickListener, AttentionFragmentHost {

	private Button rightButton;
	private Button rightButton2;
	
	private Button tabButton1;
	private Button tabButton2;
	private Button tabButton3;
	
	private ViewPager pager;
	private AttentionPagerAdapter pagerAdapter;

	/**
	 * Package-visible so TabPageChangeListener can fetch the fragment for a selected page; null
	 * until initPager runs, which onFragmentReturned checks for.
	 */
	List<Fragment> fragments;

	private Activity activity5;

	private Button[] tabButtons = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity5 = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_attention, container,
				false);
		initViews(root);
		initPager();
		return root;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Passes the return notification to every child that is a NavigableFragment, not only the page
	 * currently shown.
	 */
	public void onFragmentReturned() {
		super.onFragmentReturned();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof NavigableFragment) {
					((NavigableFragment) fragment).onFragmentReturned();
				}
			}
		}
	}

	private void initViews(View root) {
		
		rightButton = (Button) root.findViewById(com.gartetor.core.R.id.btnRight);
		rightButton2 = (Button) root.findViewById(com.gartetor.core.R.id.btnRight2);

		TextView tvTitle = (TextView) root.findViewById(io.vov.vitamio.R.id.tvTitle);
		tvTitle.setText("关注");
		tabButton1 = (Button) root.findViewById(R.id.btnTab1);
		// The tag is the page index onClick sends to the pager, so tag values must follow the
		// order of the fragments list built in initPager.
		tabButton1.setTag(Integer.valueOf(0));
		
		tabButton2 = (Button) root.findViewById(R.id.btnTab2);
		tabButton2.setTag(Integer.valueOf(1));
		
		tabButton3 = (Button) root.findViewById(R.id.btnTab3);
		tabButton3.setTag(Integer.valueOf(2));

		tabButtons = new Button[] { tabButton1, tabButton2, tabButton3};

		pager = (ViewPager) root.findViewById(R.id.fragmentPager);
		// With three pages and a limit of 3, every page stays created while the user switches
		// tabs.
		pager.setOffscreenPageLimit(3);
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
		
		tabButton1.setOnClickListener(this);
		tabButton2.setOnClickListener(this);
		tabButton3.setOnClickListener(this);

	}

	private void initPager() {
		fragments = new ArrayList<Fragment>();
		fragments.add(SharedDataFragment.newInstance(false));
		fragments.add(GroupActionFragment.newInstance(false));
		fragments.add(new ShareNoteListFragment());
		pagerAdapter = new AttentionPagerAdapter(getChildFragmentManager(),
				fragments);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(1);
	}

	/**
	 * Serves pages straight from the shared fragments list. Titles come from a string-array
	 * resource indexed by position, so the array needs at least as many entries as there are
	 * fragments.
	 */
	public class AttentionPagerAdapter extends FragmentPagerAdapter {
		List<Fragment> fragments;
		String[] titles;

		public AttentionPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
			titles = AttentionFragment.this.activity5.getResources()
					.getStringArray(R.array.attention_title);
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

	/**
	 * Colours the selected tab #0099ff and the others #666666. For example, index 1 highlights
	 * tabButton2 and resets tabButton1 and tabButton3.
	 */
	void updateTabColors(int selectedIndex) {
		for (int i = 0; i < tabButtons.length; i++) {
			if (i == selectedIndex) {
				tabButtons[i].setTextColor(Color.parseColor("#0099ff"));
			} else {
				tabButtons[i].setTextColor(Color.parseColor("#666666"));
			}
		}
	}

	void setTitleBarVisibility(int visibility) {
		rightButton.setVisibility(visibility);
		rightButton2.setVisibility(visibility);
	}

	public void onClick(View v) {

		if (v == tabButton1 || v == tabButton2 || v ==tabButton3) {
			int index = ((Integer) v.getTag()).intValue();
			pager.setCurrentItem(((Integer) v.getTag()).intValue(), true);
		}

	}

	/**
	 * Maps a page index to an analytics event id and sends it through MobclickAgent; an index
	 * outside 0 to 3 sends the empty id.
	 */
	void trackTabEvent(int position) {
		String eventId = "";
		if (position == 0) {
			eventId = "getIntoSharedResource";
		} else if (position == 1) {
			eventId = "getIntoTrend";
		} else if (position == 2) {
			eventId = "getIntoSharedNote";
		} else if (position == 3) {
			eventId = "getIntoContacts";
		}
		MobclickAgent.onEvent(activity5, eventId);
	}

	@Override
	public Button getRightButton() {

		return rightButton;
	}

	@Override
	public Button getRightButton2() {
		return rightButton2;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with this request code are handled, and they go only to the page currently
		// shown in the pager.
		if (requestCode == 52377) {
			Fragment currentFragment = fragments.get(pager.getCurrentItem());
			if (currentFragment != null) {
				currentFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

}
