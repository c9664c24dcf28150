/*
 * Asks for confirmation before deleting one chapter's cached videos: a tap opens a dialog whose
 * confirm button runs DeleteCacheDialogListener, which reads this listener's adapter, chapter and
 * row holder as its parent, while the cancel button is given no listener.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.model.Knowledge;
import com.gartetor.core.R;

class ShowDeleteCacheDialogListener implements View.OnClickListener {
    final CourseChapterAdapter2 owner;
    final Knowledge knowledge;
    final CourseChapterAdapter2.ChapterViewHolder holder;

    ShowDeleteCacheDialogListener(CourseChapterAdapter2 owner, Knowledge knowledge, CourseChapterAdapter2.ChapterViewHolder holder) {
        this.owner = owner;
        this.knowledge = knowledge;
        this.holder = holder;
    }

    @Override
    public void onClick(View paramView) {
        CustomerDialog dialog = new CustomerDialog(owner.context);
        dialog.setMessage("确定删除该缓存视频吗？").
                setPositiveButton(R.string.dialog_confirm_button, new DeleteCacheDialogListener(this)).
                setNegativeButton(R.string.dialog_cancel_button, null);
        dialog.show();
    }
}
