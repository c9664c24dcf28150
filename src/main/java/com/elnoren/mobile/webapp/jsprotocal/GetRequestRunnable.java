/*
 * Runs a GET request only to learn whether it succeeds, and the response body is discarded. The
 * outcome is kept in resultCode and errorMessage. It is then posted to the UI thread through
 * GetRequestResultRunnable, which reads those fields back from this object.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;

class GetRequestRunnable implements Runnable {
    final UrlOpenHandler owner;
    final WebViewerParams params;
    int resultCode;
    String errorMessage;

    GetRequestRunnable(UrlOpenHandler owner, WebViewerParams params) {
        this.owner = owner;
        this.params = params;
        // These defaults mean success (1). Any exception below overwrites them with 0 and a
        // readable message.
        resultCode = 1;
        errorMessage = "未知网络异常";
    }

    @Override
    public void run() {
        try {
            HttpUtils2.fetchString(params.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = 0;
            errorMessage = CommonUtils2.getExceptionMessage(owner.getActivity(), e);
        }

        // When the owner has no activity, the outcome is never reported.
        if (owner.getActivity() != null) {
            owner.getActivity().runOnUiThread(new GetRequestResultRunnable(this));
        }
    }
}
