/*
 * Turns swipes on the page image into commands queued on the projection screen. A left swipe
 * queues command 19 and a right swipe queues command 20, each in a new Cmd.
 */
package com.elnoren.mobile.projector.pptprojector;

import com.elnoren.mobile.projector.pptprojector.bean.Cmd;
import com.elnoren.mobile.projector.pptprojector.ui.MyImageView;

class PageTouchListener implements MyImageView.OnSwipeListener {
	final ProjectorConnectionForFileActivity activity;

	PageTouchListener(ProjectorConnectionForFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwipeLeft() {
		Cmd cmd = new Cmd();
		cmd.setCmd(19);
		activity.queueCommand(cmd);

	}

	@Override
	public void onSwipeRight() {
		Cmd cmd = new Cmd();
		cmd.setCmd(20);
		activity.queueCommand(cmd);

	}
}
