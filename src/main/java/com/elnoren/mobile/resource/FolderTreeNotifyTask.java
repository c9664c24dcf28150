/*
 * Runs on FolderDirectory's handler after a rebuild; it calls onChanged on each non-null listener
 * and removes null entries.
 */
package com.elnoren.mobile.resource;

import java.util.Iterator;

class FolderTreeNotifyTask implements Runnable {
    final FolderDirectory directory;

    FolderTreeNotifyTask(FolderDirectory directory) {
        this.directory = directory;
    }

    @Override
    public void run() {
        Iterator<FolderDirectory.FolderChangeListener> iterator = directory.listeners.iterator();
        while (iterator.hasNext()) {
            FolderDirectory.FolderChangeListener listener = iterator.next();
            if (listener == null) {
                iterator.remove();
            } else {
                listener.onChanged();
            }
        }
        // loading is cleared last, so a new refresh starts another load only after listeners have
        // seen this tree.
        directory.loading = false;
    }
}
