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
        TextView tvLoading = (TextView) activity.loadingLayout
                .findViewById(R.id.tvLoading);
        tvLoading.setGravity(Gravity.CENTER);
        tvLoading.setText(com.elnoren.mobile.wenhuatongchuan.R.string.personcenter_clean);
        activity.loadingLayout.findViewById(R.id.pbLoading).setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleteFinish() {
        // Skips UI updates once the host activity is finishing.
        if (!activity.hostActivity.isFinishing()) {
            // Listeners are detached while unchecking, so resetting the boxes does not fire
            // refresh callbacks; they are reattached afterwards.
            activity.checkBoxFirst.setOnCheckedChangeListener(null);
            activity.checkBoxSecond.setOnCheckedChangeListener(null);
            activity.checkBoxFirst.setChecked(false);
            activity.checkBoxSecond.setChecked(false);
            activity.checkBoxFirst
                    .setOnCheckedChangeListener(activity.checkedListener);
            activity.checkBoxSecond
                    .setOnCheckedChangeListener(activity.checkedListener);
            activity.refreshSizes();
            activity.loadingLayout.setVisibility(View.GONE);
            ToastUtils.showToast(activity, activity
                    .getString(com.elnoren.mobile.wenhuatongchuan.R.string.persioninfo_clearfinish));
        }
    }

    @Override
    public void onDeleteProgress(int percent) {

    }

}
