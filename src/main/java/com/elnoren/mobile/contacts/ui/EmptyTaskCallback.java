/*
 * Task callback whose three methods do nothing, for a caller that must supply a callback but needs
 * no reaction. The stored fragment is never read.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.TaskCallback;

class EmptyTaskCallback implements TaskCallback {
    final PersonListFragment fragment;

    EmptyTaskCallback(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object result) {

    }

    @Override
    public void onUpdateProgress(Object obj) {

    }
}
