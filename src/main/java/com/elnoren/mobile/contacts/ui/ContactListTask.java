/*
 * Background load for ContactSelectFragment. It shows waitProgress while running and, if the host
 * activity is still alive, passes a List result to fetchPhoneContacts.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class ContactListTask extends AsyncTaskBase {
    final ContactSelectFragment owner;

    ContactListTask(ContactSelectFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPreExecute() {
        this.owner.waitProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        // Once the activity is destroyed this whole block is skipped, so no views are touched and
        // the progress indicator is left as it was.
        if (!CommonUtils2.isActivityDestroyed(this.owner.hostActivity)) {
            if (result instanceof List) {
                List<ContactPersonInfo> listPersonsNear = new ArrayList<>();
                if (listPersonsNear != null && listPersonsNear.size() > 0) {
                    listPersonsNear.clear();
                }
                this.owner.fetchPhoneContacts((List<ContactPersonInfo>) result);
            }
            // The indicator is hidden even when the result is not a List.
            this.owner.waitProgress.setVisibility(View.GONE);
        }
    }
}
