/*
 * Background job that fetches the params URL with HttpUtils2 and reports the outcome to its
 * UrlOpenHandler. result starts at 1 with a default error text. An exception sets result to 0 and
 * replaces the text with a message built from it. Either way, a UrlResultRunnable is then posted
 * to the UI thread after both fields are set.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;

class GetUrlTask implements Runnable {
    int result = 1;
    String error = "未知网络异常";
    final UrlOpenHandler handler;
    final WebViewerParams params;

    GetUrlTask(UrlOpenHandler urlOpenHandler, WebViewerParams webViewerParams) {
        this.handler = urlOpenHandler;
        this.params = webViewerParams;
    }

    @Override
    public void run() {
        try {
            HttpUtils2.fetchString(this.params.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
            this.result = 0;
            this.error = CommonUtils2.getExceptionMessage(this.handler.getActivity(), e);
        }
        this.handler.getActivity().runOnUiThread(new UrlResultRunnable(this));
    }
}
