/*
 * PathHandler tied to a BookOpenBridge, which sends it the codes of failed path requests; loaded
 * responses are ignored because onLoaded() is empty.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import com.elnoren.pathserver.PathHandler;
import com.elnoren.pathserver.PathResponse;

class PathResponseHandler extends PathHandler {
	
	final BookOpenBridge bridge;

	PathResponseHandler(BookOpenBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	protected void onLoaded(String bookProtocal, PathResponse response) {
	}
	
}
