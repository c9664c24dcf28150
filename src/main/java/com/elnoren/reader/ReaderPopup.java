/*
 * Wraps a given layout in an ActionPopup tied to an anchor view, adding theme and action-listener
 * forwarding to the calls BasePopup relays; mPopubView keeps the layout for outside access.
 */
package com.elnoren.reader;

import android.view.View;

public class ReaderPopup extends BasePopup {
	public View mPopubView;
	
	public ReaderPopup(View anchor, View layout) {
		mPopubView = layout;
		
		mQAWindow = new ActionPopup(anchor, layout);
	}
	
	protected void initViews() {}
	
	public void changeBackground(int nBgIndex) {
		if (mQAWindow != null) {
			mQAWindow.applyTheme(nBgIndex);
		}
	}
	
	@Override
	public void setAnimStyle(int nAnimatorId) {
		if (mQAWindow != null) {
			mQAWindow.setAnimationStyle(nAnimatorId);
		}
	}
	
	public void setActionPopListerner(BasePopup2.PopupActionListener listener) {
		if (mQAWindow != null) {
			mQAWindow.setActionListener(listener);
		}
	}
    
}
