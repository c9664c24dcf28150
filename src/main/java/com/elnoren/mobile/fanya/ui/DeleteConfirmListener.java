/*
 * Positive-button handler for the delete confirmation dialog: it holds the TeachClass chosen when
 * the dialog was built and asks the fragment to delete it once the user confirms.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

import com.elnoren.fanya.common.model.TeachClass;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final LessonListFragment fragment;
    final TeachClass clz;

    DeleteConfirmListener(LessonListFragment fragment, TeachClass clz) {
        this.fragment = fragment;
        this.clz = clz;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteClass(clz);
    }

}
