/*
 * Runnable posted by ActiveCountListener that copies the parsed mindCount into the static
 * GroupManager.cachedCount and then fires the manager's finish listener, if one is set.
 */
package com.elnoren.mobile.group.branch;

import com.gartetor.loader.Result;

class ActiveCountUpdater implements Runnable {
    final ActiveCountListener listener;
    final Result result;
    ActiveCountUpdater(ActiveCountListener listener, Result result){
        this.listener=listener;
        this.result=result;
    }

    @Override
    public void run() {
        // When the parse left no data, the cache keeps its old value and no listener fires.
        if (result.getData() != null) {
            GroupManager.cachedCount = ((GroupManager.GroupListActiveCount) result.getData()).mindCount;
            if (listener.manager.finishListener != null) {
                listener.manager.finishListener.onFinish();
            }
        }

    }
}
