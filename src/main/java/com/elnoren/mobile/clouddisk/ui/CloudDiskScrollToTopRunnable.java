/*
 * Runnable that smoothly scrolls the cloud disk list back to its first row.
 */
package com.elnoren.mobile.clouddisk.ui;

class CloudDiskScrollToTopRunnable implements Runnable {

    final CloudDisk1Activity activity;

    CloudDiskScrollToTopRunnable(CloudDisk1Activity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.listView.smoothScrollToPosition(0);
    }
}
