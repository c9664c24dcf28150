/*
 * RelativeLayout that keeps a child's margins when it converts layout params of another type.
 */
package com.elnoren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 用于处理子元素外边距的相对布局。
 */
public class MarginAwareRelativeLayout extends RelativeLayout {

	public MarginAwareRelativeLayout(Context context) {
		super(context);
	}

	public MarginAwareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarginAwareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// MarginLayoutParams go through the RelativeLayout.LayoutParams margin-copying
		// constructor, so the margins carry over; all other params go to the superclass
		// conversion.
		return p instanceof ViewGroup.MarginLayoutParams ? new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) p) : super
				.generateLayoutParams(p);
	}

}
