/*
 * Feeds the GroupManager's current groups to a ResultCallback. The constructor registers an inner
 * load listener with the GroupManager singleton, start runs the first refresh once, and stop
 * unregisters the listener. A refresh reads all groups and starts a load only when the list is
 * empty and no load has begun, then always delivers the list, even if empty.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.main.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class GroupListPresenter {
    private ResultCallback<Group> callback;
    private Context context;
    private List<Group> groups = new ArrayList<Group>();
    private boolean loaded = false;
    private boolean started = false;
    private LoadCallback listener;
    
    public GroupListPresenter(ResultCallback<Group> callback, Context context) {
        this.callback = callback;
        this.context = context;
        listener = new GroupChangeListener(context);
        GroupManager.getInstance(context).addLoadListener(listener);
    }
    
    /**
     * started is never reset, including by stop, so calling start a second time does not refresh
     * again.
     */
    public void start() {
        if (!started) {
            started = true;
            refreshGroups();
        }
    }
    
    private void refreshGroups() {
        groups = GroupManager.getInstance(context).getAllGroups();
        if (groups.isEmpty() && !loaded) {
            loadGroups();
        }
        callback.onResult(groups);
    }
    
    private void loadGroups() {
        GroupManager.getInstance(context).load(context, GroupManager.LoadMode.LOAD);
    }
    
    public void stop() {
        GroupManager.getInstance(context).removeLoadListener(listener);
    }
    
    private class GroupChangeListener extends LoadCallback {
        
        public GroupChangeListener(Context context) {
            super(context);
        }
        
        @Override
        public void onLoadSuccess(GroupManager.LoadMode mode) {
        
        }
        
        @Override
        public void onLoadStart(GroupManager.LoadMode mode) {
            loaded = true;
        }
        
        /**
         * Failure and error both deliver the cached list again. Because loaded is already true, an
         * empty list is passed on without another load, and onLoadSuccess does nothing.
         */
        @Override
        public void onLoadFailure(GroupManager.LoadMode mode, String message) {
            loaded = true;
            refreshGroups();
        }
        
        @Override
        public void onLoadError(GroupManager.LoadMode mode, String message) {
            loaded = true;
            refreshGroups();
        }
    }
}
