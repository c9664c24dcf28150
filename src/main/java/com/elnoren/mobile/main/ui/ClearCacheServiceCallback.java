/*
 * Reflects ClearCacheService deletion progress in ClearCacheActivity. At start it turns the wait
 * view into a centred text message with the spinner hidden. At finish it unchecks both category
 * boxes, refreshes the right button, hides the wait view and shows a completion toast.
 */
package com.elnoren.mobile.main.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.settings.ClearCacheService;
import com.gartetor.util.ToastUtils;

import io.vov.vitamio.R;

class ClearCacheServiceCallback implements ClearCacheService.DeleteProgressListener {

    final ClearCacheActivity activity;

    ClearCacheServiceCallback(ClearCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteStart() {
        TextView tvLoading = (TextView) activity.waitView
                .findViewById(R.id.tvLoading);
        tvLoading.setGravity(Gravity.CENTER);
        tvLoading.setText(com.elnoren.mobile.wenhuatongchuan.R.string.personcenter_clean);
        activity.waitView.findViewById(R.id.pbLoading).setVisibility(View.GONE);
        activity.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleteFinish() {
        // Skipped once the host activity is finishing, so a closing screen gets no view updates or
        // toast.
        if (!activity.activity.isFinishing()) {
            // Listeners are removed while unchecking, so the reset does not fire checkedListener
            // for each box; updateRightButton is then called once explicitly instead.
            activity.systemCheckBox.setOnCheckedChangeListener(null);
            activity.downloadCheckBox.setOnCheckedChangeListener(null);
            activity.systemCheckBox.setChecked(false);
            activity.downloadCheckBox.setChecked(false);
            activity.systemCheckBox
                    .setOnCheckedChangeListener(activity.checkedListener);
            activity.downloadCheckBox
                    .setOnCheckedChangeListener(activity.checkedListener);
            activity.updateRightButton();
            activity.waitView.setVisibility(View.GONE);
            ToastUtils.showToast(activity, activity
                    .getString(com.elnoren.mobile.wenhuatongchuan.R.string.persioninfo_clearfinish));
        }
    }

    @Override
    public void onDeleteProgress(int percent) {

    }

}
