/*
 * Runnable posted by CloudDiskAttachmentView after it sets a name, choosing 16 sp for a one-line
 * title and 14 sp otherwise, including a zero count.
 */
package com.elnoren.mobile.clouddisk;

class TitleSizeAdjuster implements Runnable {
    final CloudDiskAttachmentView view;

    TitleSizeAdjuster(CloudDiskAttachmentView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.nameView.getLineCount() == 1) {
            view.nameView.setTextSize(16);
        } else {
            view.nameView.setTextSize(14);
        }
    }
}
