/*
 * Listener for one child's animation among several that share a pending counter. When the
 * animation ends, it decrements the counter, clears the animation and lays the view out at the
 * bounds stored at construction. It then hands the counter to the adapter view's
 * finishRemovalIfDone.
 */
package com.elnoren.core.widget;

import android.view.View;
import android.view.animation.Animation;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 子视图动画结束监听器。
 */
class ChildAnimationEndListener extends AnimationListenerBase {
	final AtomicInteger pendingCount;
	final AbsAdapterView adapterView;
	final View animatedView;
	final int left;
	final int top;
	final int right;
	final int bottom;
	
	ChildAnimationEndListener(AbsAdapterView adapterView, AtomicInteger pendingCount, View animatedView, int left, int top, int right, int bottom) {
		super();
		this.adapterView = adapterView;
		this.pendingCount = pendingCount;
		this.animatedView = animatedView;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The decrement comes before finishRemovalIfDone reads the counter, so that call already
		// counts this animation as finished.
		pendingCount.addAndGet(-1);
		animatedView.clearAnimation();
		animatedView.layout(left, top, right, bottom);
		adapterView.finishRemovalIfDone(pendingCount);
	}
}
