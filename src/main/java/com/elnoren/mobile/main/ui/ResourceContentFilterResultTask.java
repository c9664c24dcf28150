/*
 * Runs on the fragment's handler with ResourceContentFilterTask's matches, storing all of them in
 * bookResources and up to three in bookPreviewResources, then rebuilding the book-room header
 * entries and refreshing the adapter and empty tip.
 */
package com.elnoren.mobile.main.ui;

import java.util.List;

/***
 * 资源搜索结果
 *
 */
class ResourceContentFilterResultTask implements Runnable {

    final ResourceContentFilterTask task;
    final List results;

    ResourceContentFilterResultTask(ResourceContentFilterTask task,List results){
        this.task =task;
        this.results = results;
    }

    @Override
    public void run() {
        task.fragment.bookPreviewResources.clear();
        task.fragment.bookResources.clear();
        task.fragment.bookResources.addAll(results);

        // Three results fill the preview exactly but add no more-resources separator, which needs
        // four or more.
        if (results != null && results.size() < 3) {
            task.fragment.bookPreviewResources.addAll(results);
        } else {
            task.fragment.bookPreviewResources.addAll(results.subList(0, 3));
        }


        task.fragment.bookRoomItems.clear();
        task.fragment.moreResourceItems.clear();

        if (!task.fragment.bookPreviewResources.isEmpty()) {
            task.fragment.bookRoomItems.add(task.fragment.bookRoomSeparator);

        }

        if (results.size() > 3) {
            task.fragment.moreResourceItems.add(task.fragment.moreResourceSeparator);
        }

        task.fragment.adapter.notifyDataSetChanged();
        task.fragment.updateEmptyTip();
    }
}
