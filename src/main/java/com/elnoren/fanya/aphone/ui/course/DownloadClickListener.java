/*
 * Click handler for a chapter's download action. It opens a confirm dialog, and on confirm hands
 * itself to DownloadConfirmListener, which reads the adapter, chapter and row view kept here.
 * Cancel only closes the dialog.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.model.Knowledge;
import com.gartetor.core.R;

class DownloadClickListener implements View.OnClickListener {
    final CourseChapterAdapter adapter;
    final Knowledge knowledge;
    final View view;

    DownloadClickListener(CourseChapterAdapter adapter, Knowledge knowledge, View view) {
        this.adapter = adapter;
        this.knowledge = knowledge;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        CustomerDialog alert = new CustomerDialog(adapter.context);
        alert.setMessage("确定将该章节下载至本地吗？")
            .setPositiveButton(R.string.dialog_confirm_button, new DownloadConfirmListener(this))
            .setNegativeButton(R.string.dialog_cancel_button, null);
        alert.show();
    }
}
