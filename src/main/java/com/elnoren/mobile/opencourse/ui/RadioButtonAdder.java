/*
 * Runs once for each recommendation added to the pager adapter, posted to the fragment's
 * container. Each run inflates one bottom indicator view and appends it to that container, so the
 * container ends up with one indicator per added item.
 */
package com.elnoren.mobile.opencourse.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

class RadioButtonAdder implements Runnable {

	final RecommendListFragment.RecommendPagerAdapter adapter;

	RadioButtonAdder(RecommendListFragment.RecommendPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		RecommendListFragment fragment = adapter.getFragment();
		View radioButtonLayout = fragment.hostActivity.getLayoutInflater()
				.inflate(R.layout.opencourse_recommend_bottom_radiobtn,
						fragment.container, false);

		// The indicator is a 7dp square with a 5dp left and a 4dp right margin, all converted to
		// pixels for the host activity's screen density.
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(DisplayUtils.dp2px(
				fragment.getActivity(), 7), DisplayUtils.dp2px(
				fragment.getActivity(), 7));
		lp.rightMargin = DisplayUtils.dp2px(fragment.getActivity(), 4);
		lp.leftMargin = DisplayUtils.dp2px(fragment.getActivity(), 5);

		fragment.container.addView(radioButtonLayout, lp);
	}

}
