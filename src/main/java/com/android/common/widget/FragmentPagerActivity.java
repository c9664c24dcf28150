package com.android.common.widget;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen whose layout holds a FragmentPagerHost.
 */
public class FragmentPagerActivity extends FragmentActivity {
	private FragmentPagerHost pagerHost;

	/**
	 * The FragmentPagerHost of the content view; null when the layout has none.
	 */
	public FragmentPagerHost getPagerHost() {
		if (pagerHost == null) {
			pagerHost = find(findViewById(android.R.id.content));
		}
		return pagerHost;
	}

	private static FragmentPagerHost find(View view) {
		if (view instanceof FragmentPagerHost) {
			return (FragmentPagerHost) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				FragmentPagerHost host = find(group.getChildAt(i));
				if (host != null) {
					return host;
				}
			}
		}
		return null;
	}
}
