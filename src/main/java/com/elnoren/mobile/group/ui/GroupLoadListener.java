/*
 * Completion hook for a DataLoader: in onCompleteInBackground it passes the loader result to
 * DataParser.parseList, with Group as the element type and the context held by the fragment's
 * GroupLoaderCallbacks.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

class GroupLoadListener implements DataLoader.OnCompleteListener {

	final AddedGroupListFragment.GroupLoaderCallbacks callback;
	
	GroupLoadListener(AddedGroupListFragment.GroupLoaderCallbacks callback) {
		this.callback = callback;
	}
	
	@Override
	public void onCompleteInBackground(int loaderId, Result result)
	{
		DataParser.parseList(callback.context, result, Group.class);
	}

}
