/*
 * On a TData result of 1, calls moveGroupPersons with the given contacts and the integer parsed
 * from indexText. It then forwards the result to the callback while the manager's activity is
 * still alive.
 */
package com.elnoren.mobile.contacts;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;

import java.util.List;

class AddToListTask extends AsyncTaskBase {

    final ContactManager owner;
    final TaskCallback callback;
    final List contacts;
    final String indexText;

    AddToListTask(com.elnoren.mobile.contacts.ContactManager contactmanager, TaskCallback taskcallback, List list, String s) {
        owner = contactmanager;
        callback = taskcallback;
        contacts = list;
        indexText = s;
    }

    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    public void onPostExecute(Object obj) {
        // A null result skips the move but still reaches the callback below.
        TData tdata = (TData) obj;
        if (tdata != null && tdata.getResult() == 1) {
            // indexText must hold a decimal integer such as "3". Null or non-numeric text makes
            // parseInt throw NumberFormatException before the callback runs.
            owner.moveGroupPersons(contacts, Integer.parseInt(indexText));
        }
        if (callback != null && !CommonUtils2.isActivityDestroyed(owner.context)) {
            callback.onPostExecute(obj);
        }
    }

}
