/*
 * Relays show, dismiss, mode, vertical offset and animation style calls to the ActionPopup in
 * mQAWindow, which subclasses assign; each call does nothing while that field is null.
 */
package com.elnoren.reader;

public class BasePopup {
	protected ActionPopup mQAWindow;
	
	public void show() {
		if (mQAWindow != null) {
			mQAWindow.show();
		}
	}
	
	public void dismiss() {
		if (mQAWindow != null) {
			mQAWindow.dismiss();
		}
	}
	
	public void setMode(int nMode) {
		if (mQAWindow != null) {
			mQAWindow.setMode(nMode);
		}
	}
	
	public void setOffsetY(int nOffsetY) {
		if (mQAWindow != null) {
			mQAWindow.setOffsetY(nOffsetY);
		}
	}
	
	public void setAnimStyle(int nAnimatorId) {
		if (mQAWindow != null) {
			mQAWindow.setAnimationStyle(nAnimatorId);
		}
	}
}
