/*
 * Background job that removes one resource on the server and, on success, from the local
 * ResourceDao cache for the user. It picks one of two endpoints and stores the raw response in the
 * shared Result. It then posts follow-up runnables to the owner's handler: DeleteSuccessRunnable
 * only when the status is 1, and DeleteResultRunnable in every case, including after a caught
 * exception.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;

class DeleteResourceTask implements Runnable {
	final ResourceApi owner;
	final boolean useAltEndpoint;
	final Resource resource;
	final UserInfo userInfo;
	final Result result;
	final Context context;
	final Context uiContext;
	final ResourceApi.ApiCallback callback;

	DeleteResourceTask(ResourceApi resourceApi, boolean useAltEndpoint, Resource resource,
			UserInfo info, Result result, Context context, Context uiContext,
			ResourceApi.ApiCallback callback) {
		owner = resourceApi;
		this.useAltEndpoint = useAltEndpoint;
		this.resource = resource;
		userInfo = info;
		this.result = result;
		this.context = context;
		this.uiContext = uiContext;
		this.callback = callback;
	}

	@Override
	public void run() {
		// useAltEndpoint selects deleteResourcesUrl, built from key and cataid only; otherwise the
		// cancel-subscribe URL also carries the user id.
		String url = useAltEndpoint ? ApiUrls.deleteResourcesUrl(
				resource.getKey(), resource.getCataid()) : ApiUrls
				.cancelSubscribeWithKeyUrl(userInfo.getId(), resource.getKey(),
						resource.getCataid());
		try {
			String response = HttpUtils2.fetchTextWithCookies(url);
			result.setRawData(response);
			DataParser.parseResultStatus(context, result);
			// Status 1 counts as success. The local row is removed before the success runnable is
			// posted.
			if (result.getStatus() == 1) {
				ResourceDao.getInstance(context).deleteResource(
						userInfo.getId(), resource.getCataid(),
						resource.getKey());
				owner.handler.post(new DeleteSuccessRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.handler.post(new DeleteResultRunnable(this));
	}
}
