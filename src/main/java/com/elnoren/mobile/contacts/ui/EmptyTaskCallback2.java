/*
 * A TaskCallback for AttentionMemberFragment whose three hooks do nothing, so a task given it runs
 * with no visible progress and no result handling.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.TaskCallback;

class EmptyTaskCallback2 implements TaskCallback {

    final AttentionMemberFragment fragment;

    EmptyTaskCallback2(AttentionMemberFragment contactslistfragment) {

        super();
        fragment = contactslistfragment;
    }

    @Override
    public void onPostExecute(Object obj) {
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onUpdateProgress(Object obj) {
    }
}
