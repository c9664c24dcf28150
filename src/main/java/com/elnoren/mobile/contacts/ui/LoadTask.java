/*
 * Shows the fragment's loading view while the task runs. If the activity is still alive
 * afterwards, it hides the view and loads the local persons.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class LoadTask extends AsyncTaskBase {
    final ContactPersonListFragment owner;

    LoadTask(ContactPersonListFragment contactPersonListFragment) {
        this.owner = contactPersonListFragment;
    }

    @Override
    public void onPreExecute() {
        this.owner.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        // Nothing happens once the activity is destroyed, and that includes hiding the loading
        // view.
        if (!CommonUtils2.isActivityDestroyed(this.owner.activity)) {
            this.owner.loadingView.setVisibility(View.GONE);
            this.owner.loadLocalPersons();
        }
    }
}
