/*
 * Click handler that shows a confirmation dialog asking whether to sync activities from other
 * classes. The positive button runs `SyncActivityDialogListener`; the negative button is given no
 * listener.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.wenhuatongchuan.R;

class SyncActivityClickListener implements View.OnClickListener {
    final MissionListFragment3 fragment;

    SyncActivityClickListener(MissionListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CustomerDialog dialog = new CustomerDialog(fragment.getActivity());
        dialog.setMessage("确认从其他班级同步活动?");
        // The outer instance is handed over so the dialog listener can reach the fragment through
        // its `fragment` field.
        dialog.setPositiveButton(fragment.getResources().getString(R.string.ok), new SyncActivityDialogListener(SyncActivityClickListener.this));
        dialog.setNegativeButton(fragment.getResources().getString(io.vov.vitamio.R.string.cancel), null);
        dialog.show();
    }
}
