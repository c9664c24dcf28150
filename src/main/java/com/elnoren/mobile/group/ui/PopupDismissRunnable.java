/*
 * When the posted task runs, dismisses GroupFragment's menu popup, reaching it through the
 * animation listener.
 */
package com.elnoren.mobile.group.ui;

class PopupDismissRunnable implements Runnable {

	final PopupAnimationListener2 listener;
	
	PopupDismissRunnable(PopupAnimationListener2 listener){
		this.listener=listener;
	}
	
	@Override
	public void run() {
		listener.owner.menuPopup.dismiss();
	}

}
