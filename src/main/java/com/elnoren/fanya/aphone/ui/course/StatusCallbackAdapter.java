/*
 * Receives knowledge status responses and reposts each one to the fragment's handler.
 * ResponseRunnable then handles it on that handler's thread, not on the caller's thread.
 */
package com.elnoren.fanya.aphone.ui.course;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

class StatusCallbackAdapter implements FanyaApi.OnResponseListener {
	
	final KnowledgeListFragment fragment;

	StatusCallbackAdapter(KnowledgeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(final JSONObject jo, final boolean success) {
		fragment.handler.post(new ResponseRunnable(this, jo, success));
	}
}
