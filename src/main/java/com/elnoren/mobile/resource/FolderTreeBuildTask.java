/*
 * Runnable that lets FolderDirectory.loadInBackground run rebuild, which blocks on database
 * queries, on a worker thread.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

class FolderTreeBuildTask implements Runnable {
    final FolderDirectory directory;
    final Context context;

    FolderTreeBuildTask(FolderDirectory directory, Context context) {
        this.directory = directory;
        this.context = context;
    }

    @Override
    public void run() {
        directory.rebuild(context);
    }
}
