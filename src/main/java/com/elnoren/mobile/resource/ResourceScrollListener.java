/*
 * Forwards every RecyclerView scroll-state change to the owning ResourceFragment, after the base
 * handling, so the fragment can recompute its load-more state.
 */
package com.elnoren.mobile.resource;

import android.support.v7.widget.RecyclerView;

 class ResourceScrollListener extends RecyclerView.OnScrollListener{

	 final ResourceFragment host;

	 ResourceScrollListener(ResourceFragment listener) {
		 super();
		 this.host = listener;
	 }

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		host.updateLoadMoreState();
	}
}
