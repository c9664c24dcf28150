package com.elnoren.mobile.loadfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ForbidenScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of child fragments under a row of tabs: the radio buttons of the group R.id.rgContainer
 * pick the page of the pager R.id.viewPager, and a page change checks its tab. Subclasses give the
 * layout and the adapter that builds the pages.
 */
public abstract class PagedListFragment extends Fragment implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	protected ForbidenScrollViewPager viewPager;
	public RadioGroup container;
	protected PagedListAdapter<?> adapter;
	private boolean checking;

	public abstract PagedListAdapter<?> createAdapter(Fragment fragment);

	public int getLayoutId() {
		return getLayoutRes();
	}

	public int getLayoutRes() {
		return 0;
	}

	/** A layout shown above the pager, 0 for none. */
	public int getHeaderLayoutId() {
		return 0;
	}

	/** The layouts a subclass may give for no pages and for loading; this pager has none. */
	public int getEmptyLayoutId() {
		return 0;
	}

	public int getLoadingLayoutId() {
		return 0;
	}

	/** The number of pages, 0 for one page a tab. */
	public int getPageCount() {
		return 0;
	}

	public int getInitialPage() {
		return 0;
	}

	public int getDefaultPage() {
		return getInitialPage();
	}

	public int getDefaultTab() {
		return getDefaultPage();
	}

	/** Whether the tab of the given id may be opened; a refused tab leaves the page as it is. */
	protected boolean isTabAllowed(int tabId) {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), parent, false);
		viewPager = (ForbidenScrollViewPager) view.findViewById(R.id.viewPager);
		container = (RadioGroup) view.findViewById(R.id.rgContainer);
		ViewGroup pagerParent = (ViewGroup) viewPager.getParent();
		if (getHeaderLayoutId() != 0) {
			pagerParent.addView(inflater.inflate(getHeaderLayoutId(), pagerParent, false), 0);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = createAdapter(this);
		int tabs = container != null ? container.getChildCount() : 0;
		adapter.setPageCount(getPageCount() > 0 ? getPageCount() : tabs);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		if (container != null) {
			container.setOnCheckedChangeListener(this);
		}
		showPage(getDefaultPage());
		checkTab(getDefaultTab());
	}

	/** Opens the page at index and checks its tab. */
	public void showPage(int index) {
		if (index >= 0 && index < adapter.getCount()) {
			viewPager.setCurrentItem(index, false);
			checkTab(index);
		}
	}

	private void checkTab(int index) {
		if (container != null && index >= 0 && index < container.getChildCount()) {
			View tab = container.getChildAt(index);
			if (tab instanceof RadioButton && !((RadioButton) tab).isChecked()) {
				checking = true;
				container.check(tab.getId());
				checking = false;
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checking) {
			return;
		}
		View tab = group.findViewById(checkedId);
		if (tab == null || !(tab instanceof RadioButton) || !((RadioButton) tab).isChecked()) {
			return;
		}
		if (!isTabAllowed(checkedId)) {
			checkTab(viewPager.getCurrentItem());
			return;
		}
		int index = group.indexOfChild(tab);
		if (index >= 0 && index < adapter.getCount()) {
			viewPager.setCurrentItem(index, false);
		}
	}

	@Override
	public void onPageSelected(int position) {
		checkTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * The pages of a {@link PagedListFragment}: a fixed number of pages, or one page an item added
	 * with {@link #addItem}.
	 */
	public static abstract class PagedListAdapter<T> extends FragmentPagerAdapter {
		protected final List<T> items = new ArrayList<T>();
		private int pageCount;

		public PagedListAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}

		public void addItem(T item) {
			items.add(item);
			notifyDataSetChanged();
		}

		public void clear() {
			items.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.isEmpty() ? pageCount : items.size();
		}
	}
}
