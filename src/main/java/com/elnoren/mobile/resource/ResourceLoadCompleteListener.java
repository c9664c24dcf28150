/*
 * Completion hook for a resource download thread. On success it parses the result for uid and puid
 * and saves it under cfids, still on the background thread. It then posts NotifyLoadCompleteTask
 * to the main handler whether or not the load succeeded.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.gartetor.loader.DataLoadThread;
import com.gartetor.loader.Result;

/*
     * 响应资源请求完成的事件
     */
class ResourceLoadCompleteListener implements DataLoadThread.OnCompleteListener {

    final ResourceManager manager;

    final String uid;

    final String puid;

    final String cfids;

    ResourceLoadCompleteListener(final ResourceManager _manager, final String _uid, final String _puid, final String _cfids) {
        manager = _manager;
        uid = _uid;
        puid = _puid;
        cfids = _cfids;
    }

    @Override
    public void onCompleteInBackground(final Context context, final boolean success, final int taskId,
                                       final Result result) {
        if (success) {
            manager.parseResourceList(uid, puid, result);
            manager.saveResourceList(context, uid, cfids, result);
        }
        // Posted on failure as well, so observers hear back and loadingFolders is reset.
        ResourceManager.mainHandler.post(new NotifyLoadCompleteTask(this, result));
    }

}
