/*
 * Runnable posted through the manager's handler to report the outcome of filing a topic. On status
 * 1 the listener's success callback gets the target folder and the server message. Any other
 * status calls the failure callback with the message.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.TopicFolder;
import com.gartetor.loader.Result;

class FolderResultNotifier implements Runnable
{
    final TopicFolderManager manager;
    final Result result;
    final TopicFolder folder;

    FolderResultNotifier(TopicFolderManager manager, Result result, TopicFolder folder) {
        this.manager = manager;
        this.result = result;
        this.folder = folder;
    }

    @Override
    public void run() {

        if (result.getStatus() == 1) {
            manager.opListener.onOpSuccess(folder, result.getMessage());
        } else {
            manager.opListener.onOpFailure(result.getMessage());
        }

    }
}
