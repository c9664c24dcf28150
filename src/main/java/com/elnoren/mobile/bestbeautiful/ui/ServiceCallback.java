/*
 * When the image service signals new data, replaces the activity's infoList with the service's
 * list for the activity's from value and refreshes the adapter.
 */
package com.elnoren.mobile.bestbeautiful.ui;

class ServiceCallback implements BestBeautifulLibImageService.Callback {
	final BestBeautifulLibImageActivity.ImageServiceConnection owner;

	ServiceCallback(BestBeautifulLibImageActivity.ImageServiceConnection owner) {
		this.owner = owner;
	}

	@Override
	public void onDataReady() {
		owner.activity.infoList = owner.activity.imageService
				.getInfoList(owner.activity.from);
		owner.activity.adapter.notifyDataSetChanged();
	}
}
