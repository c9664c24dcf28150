/*
 * Defers a loaded Result to the manager's handleResult with the stored context and the load mode
 * carried on the CompleteListener, which must be non-null since its mode is read when this runs.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.gartetor.loader.Result;

class GroupResultDispatchTask implements Runnable {
    final GroupManager manager;
    final Context context;
    final Result result;
    final GroupManager.CompleteListener listener;
    GroupResultDispatchTask(GroupManager manager,GroupManager.CompleteListener listener,Context context,Result result){
        this.manager=manager;
        this.listener=listener;
        this.context=context;
        this.result=result;

    }

    @Override
    public void run() {
        manager.handleResult(context, result, listener.mode);
    }
}
