/*
 * Handles the two swipe actions on a record row from ResourceRecentAdapter. Delete always asks
 * first through a non-cancelable dialog whose buttons are DeleteConfirmListener4 and
 * DeleteCancelListener2. The option action toggles the record's top sign and asks for confirmation
 * only when that sign is 1, through TopCancelConfirmListener and TopCancelDismissListener.
 */
package com.elnoren.mobile.resource;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.resource.ui.ResourceLog;
import com.elnoren.mobile.wenhuatongchuan.R;

class RecordItemListener implements ResourceRecentAdapter.ResourceActionListener {
    final UseRecordFragment fragment;

    RecordItemListener(UseRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(final ResourceLog log) {
        CustomerDialog dialog = new CustomerDialog(fragment.getActivity());
        dialog.setMessage(fragment.activity.getString(R.string.record_item_del_tip));
        dialog.setPositiveButton(fragment.getString(R.string.validate_listview_Sure),
                new DeleteConfirmListener4(this, log));
        dialog.setNegativeButton(fragment.getString(R.string.validate_listview_Cancel),
                new DeleteCancelListener2(this));
        // Not cancelable, so the dialog can close only through a button, and the cancel path then
        // always closes the open swipe row.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onOption(final ResourceLog log) {
        // The open swipe row is closed before either branch, so it is already closed when the
        // confirmation dialog appears.
        fragment.listView.closeOpenedItems();
        // A top sign of 1 takes the confirmation path; any other value calls toggleTop at once, so
        // topping a record needs no dialog.
        if (log.getTopSign() == 1) {
            CustomerDialog customerDialog = new CustomerDialog(fragment.getActivity());
            customerDialog.setTitleText("提示");
            customerDialog.setMessage("确定要取消常用吗？");
            customerDialog.setCancelable(false);
            customerDialog.setPositiveButton(R.string.ok,
                    new TopCancelConfirmListener(this, log));
            customerDialog.setNegativeButton(io.vov.vitamio.R.string.cancel,
                    new TopCancelDismissListener(this));
            customerDialog.show();
        } else {
            fragment.toggleTop(log);
        }
    }
}
