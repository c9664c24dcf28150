/*
 * Routes adapter subject actions to SubjectListFragment: an add request goes to the static
 * openSubject with the fragment and subject, and a remove request opens the fragment's removal
 * dialog.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.SubjectData;

class SubjectActionListener implements SubjectAdapter.SubjectActionListener {
    final SubjectListFragment owner;

    SubjectActionListener(SubjectListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAddSubject(SubjectData subject) {
        SubjectListFragment.openSubject(owner, subject);
    }

    @Override
    public void onRemoveSubject(SubjectData subject) {
        owner.showRemoveDialog(subject);
    }
}
