package com.android.common.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments under a row of tab indicators: each pager added from a spec (tag, indicator
 * view, fragment) is one page. Its activity must be a FragmentActivity, whose fragment manager
 * holds the pages.
 */
public class FragmentPagerHost extends LinearLayout {

	public class PagerSpec {
		final String tag;
		View indicator;
		Fragment content;

		PagerSpec(String tag) {
			this.tag = tag;
		}

		public PagerSpec setIndicator(View indicator) {
			this.indicator = indicator;
			return this;
		}

		public PagerSpec setContent(Fragment content) {
			this.content = content;
			return this;
		}
	}

	private final List<PagerSpec> specs = new ArrayList<PagerSpec>();
	private FragmentPagerWidget pagerWidget;
	private ViewPager viewPager;
	private FragmentPagerAdapter adapter;

	public FragmentPagerHost(Context context) {
		super(context);
		init(context);
	}

	public FragmentPagerHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		pagerWidget = new FragmentPagerWidget(context);
		pagerWidget.attach(this);
		addView(pagerWidget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		viewPager = new ViewPager(context);
		viewPager.setId(android.R.id.tabcontent);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				pagerWidget.setSelectedIndex(position);
			}
		});
	}

	public PagerSpec newPagerSpec(String tag) {
		return new PagerSpec(tag);
	}

	public void addPager(PagerSpec spec) {
		specs.add(spec);
		if (spec.indicator != null) {
			pagerWidget.addIndicator(spec.indicator, specs.size() - 1);
		}
		if (adapter == null) {
			FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
			adapter = new FragmentPagerAdapter(fm) {
				@Override
				public Fragment getItem(int position) {
					return specs.get(position).content;
				}

				@Override
				public int getCount() {
					return specs.size();
				}
			};
			viewPager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		pagerWidget.setSelectedIndex(viewPager.getCurrentItem());
	}

	public FragmentPagerWidget getPagerWidget() {
		return pagerWidget;
	}

	/**
	 * The index of the shown page; -1 while there is none.
	 */
	public int getCurrentPager() {
		return specs.isEmpty() ? -1 : viewPager.getCurrentItem();
	}

	public String getCurrentPagerTag() {
		int index = getCurrentPager();
		return index < 0 ? null : specs.get(index).tag;
	}

	public void setCurrentPager(int index) {
		if (index >= 0 && index < specs.size()) {
			viewPager.setCurrentItem(index);
			pagerWidget.setSelectedIndex(index);
		}
	}

	public void setCurrentPagerByTag(String tag) {
		for (int i = 0; i < specs.size(); i++) {
			if (specs.get(i).tag.equals(tag)) {
				setCurrentPager(i);
				return;
			}
		}
	}
}
