/*
 * Posted when the keyword changed after the resource scan finished; it clears groupSearching and
 * reruns search with the fragment's current keyword.
 */
package com.elnoren.mobile.main.ui;

/**
 * 资源搜索结束
 *
 */
class ResourceFilterEndTask implements Runnable {

    final ResourceContentFilterTask task;
    ResourceFilterEndTask(ResourceContentFilterTask task){
        this.task =task;
    }
    @Override
    public void run() {
        task.fragment.groupSearching = false;
        task.fragment.search( task.fragment.keyword);
    }
}
