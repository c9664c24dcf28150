/*
 * Reacts to pin and remove actions on forward history rows, which is why the dialog click
 * listeners in this package all hold it as parent. Unpinned rows (topSign 0) are pinned at once
 * through toggleHistoryTop. Pinned rows and removals first ask for confirmation in a
 * non-cancelable CustomerDialog. Confirming calls toggleHistoryTop or removeHistoryItem on the
 * activity, and declining only collapses the history list.
 */
package com.elnoren.mobile.forward;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.group.ForwardHistoryAdapter;
import com.elnoren.mobile.wenhuatongchuan.R;

class ForwardHistoryActionListener implements ForwardHistoryAdapter.ForwardHistoryListener {

    final ForwardActivity activity;

    ForwardHistoryActionListener(ForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggleTop(ForwardHistory history) {
        // Pinning needs no confirmation; only unpinning goes through a dialog.
        if (history.getTopSign() == 0) {
            activity.toggleHistoryTop(history);
        } else {
            CustomerDialog cancelTopDialog = new CustomerDialog(activity);
            cancelTopDialog.setTitleText("提示");
            cancelTopDialog.setMessage("确定要取消常用吗？");
            // Non-cancelable, so the dialog closes only through one of its two buttons, and each
            // button ends with the dialog dismissed.
            cancelTopDialog.setCancelable(false);
            cancelTopDialog.setPositiveButton(R.string.ok,
                    new RemoveHistoryClickListener(this, history));
            cancelTopDialog.setNegativeButton(io.vov.vitamio.R.string.cancel,
                    new CancelHistoryClickListener(this));
            cancelTopDialog.show();
        }
    }

    @Override
    public void onRemove(ForwardHistory history) {
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage("真的要取消显示这条记录吗?");
        dialog.setPositiveButton(activity.getString(R.string.validate_listview_Sure),
                new DeleteHistoryClickListener(this, history));
        dialog.setNegativeButton(activity.getString(R.string.validate_listview_Cancel),
                new CancelHistoryDeleteClickListener(this));
        // As with the unpin dialog, back-press and outside taps cannot close it, so a collapse or
        // removal always runs.
        dialog.setCancelable(false);
        dialog.show();
    }
}
