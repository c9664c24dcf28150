/*
 * Completion listener for the resource-list request that feeds results into this package's
 * ResourceManager. On a result code of 1 with a message list, it replaces the manager's resources
 * with a copy, refills the message list with the same items, and starts the background folder
 * rebuild. Every non-null result is then passed to the manager's result callback.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsgList;

import java.util.List;

class LoadTask extends AsyncTaskBase {
    final ResourceManager manager;
    final Context context;

    LoadTask(ResourceManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result is dropped, and the callback is not called.
        if (result != null) {
            TMsgList<Resource> resourceList = (TMsgList<Resource>) result;
            if (resourceList.getResult() == 1 && resourceList.getMsg() != null) {
                List<Resource> newList = manager.copyResources(resourceList.getMsg());
                manager.resources.clear();
                manager.resources.addAll(newList);

                resourceList.getMsg().clear();
                resourceList.getMsg().addAll(newList);
                manager.startLoadThread(context);
            }

            if (manager.resultCallback != null) {
                manager.resultCallback.onResult(resourceList);
            }
        }
    }
}
