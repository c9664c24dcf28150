package com.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tab indicators of a FragmentPagerHost; tapping one shows its page, and the
 * indicator of the shown page is the selected one.
 */
public class FragmentPagerWidget extends LinearLayout {
	private FragmentPagerHost host;

	public FragmentPagerWidget(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public FragmentPagerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	void attach(FragmentPagerHost host) {
		this.host = host;
	}

	void addIndicator(View indicator, final int index) {
		addView(indicator, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		indicator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				host.setCurrentPager(index);
			}
		});
	}

	void setSelectedIndex(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
	}
}
