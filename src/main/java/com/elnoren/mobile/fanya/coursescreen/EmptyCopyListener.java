/*
 * Long-press handler on the empty-state instructions that puts the download address text on the
 * clipboard and shows a confirmation toast. Returning true consumes the long press, so no click is
 * delivered after it.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

class EmptyCopyListener implements View.OnLongClickListener {
    final ProjectorSettingsActivity activity;

    EmptyCopyListener(ProjectorSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager cmb = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText("d.projector.example/tps.zip");
        ToastUtils.showToast(activity, R.string.copy_tip);
        return true;
    }
}
