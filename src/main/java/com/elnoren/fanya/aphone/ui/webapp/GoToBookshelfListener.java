/*
 * Dialog button handler used by BookOpenBridge.showMessage(); a click opens the bookshelf through
 * the bridge.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.content.DialogInterface;

class GoToBookshelfListener implements DialogInterface.OnClickListener {
	
	final BookOpenBridge bridge;
	
	GoToBookshelfListener(BookOpenBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		bridge.openBookshelf();
	}
	
}
