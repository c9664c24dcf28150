/*
 * Update-check listener for the version screen. onDismissed shows the waiting view with a message,
 * and onResult hides it and fills latestVersionView. The waitingForLatest flag chooses both the
 * message and the result branch, and onResult clears the flag after its first use.
 */
package com.elnoren.mobile.settings;

import android.view.View;
import android.widget.TextView;

import com.elnoren.document.Global;
import com.elnoren.mobile.main.ui.UpdateChecker;
import com.gartetor.util.StringUtils3;

import io.vov.vitamio.R;

class UpgradLoadingListener implements UpdateChecker.UpdateListener {
    final VersionUpgradActivity activity;

    UpgradLoadingListener(VersionUpgradActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        // The flag picks between a fixed progress text and the checking_version string resource.
        if (activity.waitingForLatest) {
            ((TextView) activity.waitingView.findViewById(R.id.tvLoading))
                    .setText("正在检测新版本，请稍候…");
        } else {
            ((TextView) activity.waitingView.findViewById(R.id.tvLoading))
                    .setText(com.elnoren.mobile.wenhuatongchuan.R.string.checking_version);
        }

        activity.waitingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(boolean hasNewVersion, String errorInfo) {
        activity.waitingView.setVisibility(View.GONE);

        // While waiting for the latest version, the result only shows Global.verName and clears
        // the flag, so the next result takes the else branch.
        if (activity.waitingForLatest) {
            activity.latestVersionView.setText(Global.verName);
            activity.waitingForLatest = false;
        } else {
            // Otherwise the checker may prompt for an update, and the version text is filled only
            // if it is still empty.
            activity.versionChecker.checkAndPrompt();
            if (StringUtils3.isEmpty(activity.latestVersionView.getText().toString())) {
                activity.latestVersionView.setText(Global.verName);
            }
        }
    }
}
