/*
 * Runs on the main thread after a server resource load. Status 1 refreshes viewers and calls
 * onLoadEnd on the manager's non-null observers; any other status calls onChanged instead. Either
 * way, it then resets the manager's loadingFolders flag.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.gartetor.loader.Result;

/*
     * 通知加载资源完成的结果
     */
class NotifyLoadCompleteTask implements Runnable {

    final ResourceLoadCompleteListener task;

    final Result result;

    NotifyLoadCompleteTask(final ResourceLoadCompleteListener _task, final Result _result) {
        task = _task;
        result = _result;
    }

    @Override
    public void run() {
        if (result.getStatus() == 1) {
            FragmentRegistry.getInstance().refreshViewers(1);

            for (ResourceManager.ResourceObserver observer : task.manager.observers) {
                if (observer != null) {
                    observer.onLoadEnd();
                }
            }

        } else {
            for (ResourceManager.ResourceObserver observer : task.manager.observers) {
                if (observer != null) {
                    observer.onChanged();
                }
            }
        }
        // Reset only after every observer has been called.
        task.manager.loadingFolders = false;
    }

}
