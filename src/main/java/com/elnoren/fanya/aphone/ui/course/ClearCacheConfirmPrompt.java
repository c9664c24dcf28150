/*
 * Click handler that asks the user to confirm deleting a chapter's cached video. It keeps the
 * adapter, chapter and row holder so ClearCacheConfirmListener can read them. The cancel button
 * just closes the dialog.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.model.Knowledge;
import com.gartetor.core.R;

class ClearCacheConfirmPrompt implements View.OnClickListener {
    final CourseChapterAdapter adapter;
    final Knowledge knowledge;
    final CourseChapterAdapter.ChapterViewHolder holder;

    ClearCacheConfirmPrompt(CourseChapterAdapter adapter, Knowledge knowledge, CourseChapterAdapter.ChapterViewHolder viewHolder) {
        this.adapter = adapter;
        this.knowledge = knowledge;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context hosts the dialog, so it must still be a live activity.
        CustomerDialog alert = new CustomerDialog(adapter.context);
        alert.setMessage("确定删除该缓存视频吗？")
            .setPositiveButton(R.string.dialog_confirm_button, new ClearCacheConfirmListener(this))
            .setNegativeButton(R.string.dialog_cancel_button, null);
        alert.show();
    }
}
