/*
 * Handles the search activity's confirm button by finishing its content fragment with a positive
 * result.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final GroupSelectorSearchActivity activity;

    ConfirmClickListener(GroupSelectorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Skipped when no fragment is attached yet or it is already finishing, so a repeated tap
        // cannot finish it twice.
        if (activity.contentFragment != null && !activity.contentFragment.isFinishing()) {
            activity.contentFragment.finishWithResult(true);
        }
    }
}
