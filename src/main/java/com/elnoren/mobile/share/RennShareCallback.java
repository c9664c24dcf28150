/*
 * Forwards the outcome of an asynchronous Renren feed request to the sharing fragment, calling its
 * onSyncFinished on success and on failure alike.
 */
package com.elnoren.mobile.share;

import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;

class RennShareCallback implements RennExecutor.CallBack {

	final ShareToWeiboFragment fragment;

	RennShareCallback(ShareToWeiboFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onSuccess(RennResponse response) {
        fragment.onSyncFinished();
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        fragment.onSyncFinished();
    }
}
