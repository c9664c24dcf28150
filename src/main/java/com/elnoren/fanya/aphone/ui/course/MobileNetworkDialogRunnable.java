/*
 * Shows a dialog asking whether to continue on a 3G/4G connection, built as a Runnable so it can
 * be posted to the UI thread.
 */
package com.elnoren.fanya.aphone.ui.course;

import com.elnoren.core.widget.CustomerDialog;
import com.gartetor.core.R;

class MobileNetworkDialogRunnable implements Runnable {
    final CourseChapterAdapter2.VideoDownloadListener holder;

    MobileNetworkDialogRunnable(CourseChapterAdapter2.VideoDownloadListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        CustomerDialog localCustomerDialog = new CustomerDialog(this.holder.context);
        // Both button listeners keep this runnable as their parent and reach the download
        // listener's context and adapter through its holder field.
        localCustomerDialog.setMessage("当前为3G/4G网络，要继续吗？")
                .setPositiveButton(R.string.dialog_confirm_button, new DeleteDownloadsListener(this))
                .setNegativeButton(R.string.dialog_cancel_button, new ClearAllCacheListener2(this));
        localCustomerDialog.show();
    }
}
