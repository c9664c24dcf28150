/*
 * A RelativeLayout whose three constructors, for code or XML use, each call initViews, which has
 * an empty body, so it lays out children exactly as RelativeLayout does.
 */
package com.elnoren.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 分享时显示的布局
 *
 */
public class ShareRelativeLayout extends RelativeLayout{

	public ShareRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	

	public ShareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}



	public ShareRelativeLayout(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
	}
	
}
