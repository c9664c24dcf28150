/*
 * Asks whether to go on over mobile data. Confirm runs ConfirmClearAllListener, which clears
 * cached files and restarts stored downloads. Cancel runs ClearAllCacheListener, which clears
 * every cached video and refreshes the list.
 */
package com.elnoren.fanya.aphone.ui.course;

import com.elnoren.core.widget.CustomerDialog;
import com.gartetor.core.R;

class MobileNetworkPrompt implements Runnable {
    final CourseChapterAdapter.DownloadCallback info;

    MobileNetworkPrompt(CourseChapterAdapter.DownloadCallback callback) {
        this.info = callback;
    }

    @Override
    public void run() {
        CustomerDialog alert = new CustomerDialog(info.context);
        alert.setMessage("当前为3G/4G网络，要继续吗？")
            .setPositiveButton(R.string.dialog_confirm_button, new ConfirmClearAllListener(this))
            .setNegativeButton(R.string.dialog_cancel_button, new ClearAllCacheListener(this));
        alert.show();
    }
}
