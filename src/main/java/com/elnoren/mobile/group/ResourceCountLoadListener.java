/*
 * Loader callback that handles request id 2552 only and ignores every other id. It parses that
 * result into a Group and hands it to the ResourceCountLoading target.
 */
package com.elnoren.mobile.group;

import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

class ResourceCountLoadListener implements DataLoader.OnCompleteListener {

	ResourceCountLoading loading;
	
	ResourceCountLoadListener(ResourceCountLoading loading) {
		this.loading = loading;
	}

	@Override
	public void onCompleteInBackground(int id, Result result) {
		switch (id) {
		case 2552:
			parseCount(result);
			break;
		default:
			break;
		}
	}

	private void parseCount(Result result) {
		// The loading object passed to DataParser.parseObject is the destination that receives the
		// parsed Group.
		DataParser.parseObject(this.loading, result, Group.class);
	}
}
