/*
 * Click handler for the report-type options in GroupReportActivity.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Color;
import android.view.View;

class ReportCheckClickListener implements View.OnClickListener {
    private final GroupReportActivity activity;

    ReportCheckClickListener(GroupReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The first choice enables the activity's right button and colours its text blue; later
        // clicks only pass the selection on.
        if (!activity.rightButton.isEnabled()) {
            activity.rightButton.setEnabled(true);
            activity.rightButton.setTextColor(Color.parseColor("#0099ff"));
        }

        activity.onReportTypeClicked(view);
    }
}
