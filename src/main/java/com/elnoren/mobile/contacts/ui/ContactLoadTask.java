/*
 * Task that shows the person list fragment's progress view before running and afterward, unless
 * the activity is finishing, hides it and loads the local list.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class ContactLoadTask extends AsyncTaskBase {
    final PersonListFragment fragment;

    ContactLoadTask(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        fragment.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        // If the activity is finishing, the progress view stays visible and nothing loads.
        if(!CommonUtils2.isActivityFinishing(fragment.activity)) {
            fragment.progressView.setVisibility(View.GONE);
            fragment.loadLocalList();
        }
    }
}
