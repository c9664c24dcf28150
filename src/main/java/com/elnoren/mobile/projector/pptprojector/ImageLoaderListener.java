/*
 * Links PageImageLoader events to the file projection screen. Connect failures and errors stop the
 * loader, and a success report shows the first page and hides the progress layout.
 */
package com.elnoren.mobile.projector.pptprojector;

import android.view.View;

class ImageLoaderListener implements PageImageLoader.Listener {
	final ProjectorConnectionForFileActivity activity;

	ImageLoaderListener(ProjectorConnectionForFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnected() {
	}
	
	@Override
	public void onConnectFailed() {
		activity.imageLoader.stop();
		
	}
	
	@Override
	public void onStopped() {
	}
	
	@Override
	public void onError() {
		activity.imageLoader.stop();
	}
	
	@Override
	public void onSendSuccess() {
		// Runs on the loader's handler thread, which is why it can touch views.
		activity.showPageNumber(activity.currentPage);
		activity.showPage(1);
        activity.processLayout.setVisibility(View.GONE);
	}
}
