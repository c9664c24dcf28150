/*
 * Background task that shows the activity's wait view with a please-wait message before it runs
 * and hides it afterwards.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.view.View;

import com.gartetor.task.AsyncTaskBase;

class SelPersonSubmitTask extends AsyncTaskBase {

    final SelPersonActivity activity;

    SelPersonSubmitTask(SelPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.waitView.setVisibility(View.VISIBLE);
        activity.loadingView.setText("请稍等...");
    }

    @Override
    public void onPostExecute(Object result) {
        activity.waitView.setVisibility(View.GONE);
        // A result of 1 returns RESULT_OK and closes the activity; any other value leaves it open.
        if ((Integer) result == 1) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

}
