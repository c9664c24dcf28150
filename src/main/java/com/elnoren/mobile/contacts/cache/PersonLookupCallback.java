/*
 * Adapts ContactPersonLoader's list callback to a single-person PersonCallback for getPerson,
 * passing on the first saved entry and calling nothing when the list is null or empty.
 */
package com.elnoren.mobile.contacts.cache;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.task.AsyncTaskBase;

import java.util.List;

class PersonLookupCallback extends AsyncTaskBase {
    final ContactPersonLoader owner;
    final ContactPersonLoader.PersonCallback callback;

    PersonLookupCallback(ContactPersonLoader owner, ContactPersonLoader.PersonCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        List<ContactPersonInfo> list = (List<ContactPersonInfo>) result;
        if(list == null || list.isEmpty())
            return;
        callback.onResult(list.get(0));
    }
}
