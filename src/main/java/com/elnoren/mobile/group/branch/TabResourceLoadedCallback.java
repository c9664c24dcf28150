/*
 * Reports whether the loaded list has entries: onFinish(true) for one or more, onFinish(false) for
 * none; the list is non-null because the task posts this only after checking it.
 */
package com.elnoren.mobile.group.branch;

class TabResourceLoadedCallback implements Runnable {
    final TabResourceLoadTask task;
    final ResourceTopicListFragment.TabResource tabResource;
    TabResourceLoadedCallback(TabResourceLoadTask task, ResourceTopicListFragment.TabResource tabResource){
        this.task=task;
        this.tabResource=tabResource;
    }
    @Override
    public void run() {
        if (tabResource.getList().size() > 0) {
            task.callback.onFinish(true);
        } else {
            task.callback.onFinish(false);
        }
    }
}
