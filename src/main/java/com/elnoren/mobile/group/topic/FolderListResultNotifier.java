/*
 * Runnable posted through the manager's handler to deliver a folder-tree load result. On status 1
 * the data is the parsed root folder and goes to onLoadSuccess. Any other status gives the
 * listener a fresh empty root plus the error message.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.TopicFolder;
import com.gartetor.loader.Result;

class FolderListResultNotifier implements Runnable
{
    final TopicFolderManager manager;
    final Result result;

    FolderListResultNotifier(TopicFolderManager manager, Result result) {
        this.manager = manager;
        this.result = result;
    }


    @Override
    public void run() {
        if (result.getStatus() == 1) {
            TopicFolder folder = (TopicFolder) result.getData();
            manager.loadListener.onLoadSuccess(folder);
        } else {
            manager.loadListener.onLoadFailure(manager.createRootFolder(), result.getMessage());
        }
    }
}
