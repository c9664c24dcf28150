/*
 * Forwards a click on a subject's subscribe button to the adapter's SubjectActionListener as
 * onAddSubject, passing the subject bound at construction. If the adapter has no listener set, the
 * click does nothing.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.SubjectData;

class AddSubjectClickListener implements View.OnClickListener {
    final SubjectAdapter adapter;
    final SubjectData subject;

    AddSubjectClickListener(SubjectAdapter adapter, SubjectData subject) {
        this.adapter = adapter;
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onAddSubject(subject);
        }
    }
}
