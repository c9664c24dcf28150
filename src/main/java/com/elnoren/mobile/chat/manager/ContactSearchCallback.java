/*
 * Connects the contact loader's async task to the caller's optional TaskCallback. On completion it
 * stores any List result in ContactSearcher's static cache, so later keyword searches can filter
 * in memory instead of reloading.
 */
package com.elnoren.mobile.chat.manager;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;

import java.util.List;

class ContactSearchCallback extends AsyncTaskBase {
    final ContactSearcher searcher;
    final TaskCallback callback;

    ContactSearchCallback(ContactSearcher searcher, TaskCallback callback) {
        this.searcher = searcher;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // A result that is not a list, including null, leaves the cache unchanged but is still
        // passed on to the callback.
        if (result instanceof List) {
            ContactSearcher.cachedContacts = (List) result;
        }

        if (callback != null) {
            callback.onPostExecute(result);
        }

    }
}
