/*
 * Worker for modifyResource. It posts the creatorId, cfid and id form to the URL on its own
 * thread, and parses status and message into the Result only when the response has a body. It then
 * posts a ModifyResourceNotifier to the manager's handler, so the callback receives the resource
 * and the Result on that handler's thread.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.gartetor.loader.DataParser;
import com.gartetor.loader.LoaderHelper;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;

import org.apache.http.entity.mime.MultipartEntity;

class ModifyResourceTask implements Runnable {
    final ResourceManager3 manager;
    final Context context;
    final String url;
    final MultipartEntity entity;
    final ResourceManager3.ResultCallback callback;
    final Resource resource;

    ModifyResourceTask(ResourceManager3 manager, Context context, String url, MultipartEntity entity, ResourceManager3.ResultCallback callback, Resource resource) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.entity = entity;
        this.callback = callback;
        this.resource = resource;
    }

    @Override
    public void run() {
        LoaderHelper loaderHelper = new LoaderHelper();

        Result result = loaderHelper.load(context, url, entity);
        if (!StringUtils3.isEmpty(result.getRawData())) {
            //请求完成后把返回结果直接解析并填充status,message到result中
            DataParser.parseResultStatus(context, result);
        }
        manager.handler.post(new ModifyResourceNotifier(this, result));
    }
}
