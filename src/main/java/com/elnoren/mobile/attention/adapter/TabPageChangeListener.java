/*
 * Keeps AttentionFragment's tab bar in step with the pager. On each selection it recolours the
 * tabs, sets the right title buttons' visibility and reports the analytics event. It also tells
 * the newly shown page through onFragmentReturned when that page is a NavigableFragment.
 */
package com.elnoren.mobile.attention.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elnoren.core.NavigableFragment;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final AttentionFragment owner;

	TabPageChangeListener(AttentionFragment attentionFragment) {
		this.owner = attentionFragment;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		owner.updateTabColors(arg0);
		// The right title buttons are shown only for index 3 and hidden for every other index.
		owner.setTitleBarVisibility(arg0 == 3 ? View.VISIBLE : View.GONE);
		owner.trackTabEvent(arg0);

		// notify active fragment for display
		Fragment fragment = owner.fragments.get(arg0);
		if (fragment instanceof NavigableFragment) {
			((NavigableFragment) fragment).onFragmentReturned();
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
