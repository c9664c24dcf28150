/*
 * Runnable that ends the switcher's animation and only then clears the lowest bit of its flags.
 */
package com.elnoren.core.widget;

/**
 * 结束动画任务。
 */
class FinishAnimationTask implements Runnable {
	final GLViewSwitcher viewSwitcher;
	
	FinishAnimationTask(GLViewSwitcher viewSwitcher) {
		this.viewSwitcher = viewSwitcher;
	}
	
	@Override
	public void run() {
		viewSwitcher.finishAnimation();
		// Clear the lowest flag bit.
		viewSwitcher.flags &= ~1;
	}
}
