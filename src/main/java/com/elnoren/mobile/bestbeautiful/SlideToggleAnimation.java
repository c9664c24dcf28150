package com.elnoren.mobile.bestbeautiful;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides a bar out of its parent's bottom edge by the given offset, or back in when it is out, by
 * animating its bottom margin.
 */
public class SlideToggleAnimation extends Animation {

	private final LinearLayout view;
	private final ViewGroup.MarginLayoutParams params;
	private final int from;
	private final int to;

	public SlideToggleAnimation(LinearLayout view, int duration, int offset) {
		this.view = view;
		this.params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		this.from = params.bottomMargin;
		this.to = from == 0 ? -offset : 0;
		setDuration(duration);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		params.bottomMargin = from + (int) ((to - from) * interpolatedTime);
		view.requestLayout();
	}
}
