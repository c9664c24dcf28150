/*
 * Forwards a click on a subscribed subject's button to the adapter's SubjectActionListener as
 * onRemoveSubject, passing the bound subject. If no listener is set, the click is ignored.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.SubjectData;

class RemoveSubjectClickListener implements View.OnClickListener {
    final SubjectAdapter adapter;
    final SubjectData subject;

    RemoveSubjectClickListener(SubjectAdapter adapter, SubjectData subject) {
        this.adapter = adapter;
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onRemoveSubject(subject);
        }
    }
}
