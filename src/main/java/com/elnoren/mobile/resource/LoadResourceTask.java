/*
 * Worker for loadResource. It issues a request to the URL with no form body, unlike the other
 * resource tasks, and lets DataParser read status and message when the response is non-empty. It
 * then posts a LoadResourceNotifier to the manager's handler, so the callback runs there.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.gartetor.loader.DataParser;
import com.gartetor.loader.LoaderHelper;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;

class LoadResourceTask implements Runnable {
    final ResourceManager3 manager;
    final Context context;
    final String url;
    final ResourceManager3.ResultCallback callback;
    final Resource resource;

    LoadResourceTask(ResourceManager3 manager, Context context, String url, ResourceManager3.ResultCallback callback, Resource resource) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.resource = resource;
    }

    @Override
    public void run() {
        LoaderHelper loaderHelper = new LoaderHelper();

        Result result = loaderHelper.load(context, url);
        if (!StringUtils3.isEmpty(result.getRawData())) {
            DataParser.parseResultStatus(context, result);
        }
        manager.handler.post(new LoadResourceNotifier(this, result));
    }
}
