/*
 * Positive-button handler for a delete confirmation dialog. It dismisses the dialog, then asks the
 * owning ResourceApi to delete the captured resource, passing the context, confirmed flag and
 * callback it was built with.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final ResourceApi owner;
	final Context context;
	final Resource resource;
	/**
	 * Forwarded unchanged to ResourceApi.deleteResource.
	 */
	final boolean confirmed;
	final ResourceApi.ApiCallback callback;

	ConfirmDeleteListener(ResourceApi resourceApi, Context context,
			Resource resource, boolean confirmed, ResourceApi.ApiCallback callback) {
		owner = resourceApi;
		this.context = context;
		this.resource = resource;
		this.confirmed = confirmed;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.deleteResource(context, resource, confirmed, callback);
	}
}
