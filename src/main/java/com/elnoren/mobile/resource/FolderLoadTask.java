/*
 * Worker-thread half of loadContents. It issues the request and parses the status only when a body
 * arrived. It then posts FolderLoadCallbackTask carrying the original resource.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.gartetor.loader.DataParser;
import com.gartetor.loader.LoaderHelper;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;

class FolderLoadTask implements Runnable {
    final MyCourseManager manager;
    final Context context;
    final String url;
    final MyCourseManager.ResourceOperationCallback callback;
    final Resource resource;

    FolderLoadTask(MyCourseManager manager, Context context, String url,
                   MyCourseManager.ResourceOperationCallback callback, Resource resource) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.resource = resource;
    }

    @Override
    public void run() {
        LoaderHelper loaderHelper = new LoaderHelper();
        // Unlike the add, delete and move tasks, no entity is sent with this request.
        Result result = loaderHelper.load(context, url);
        if (!StringUtils3.isEmpty(result.getRawData())) {
            DataParser.parseResultStatus(context, result);
        }
        MyCourseManager.handler.post(new FolderLoadCallbackTask(this, result));
    }
}
