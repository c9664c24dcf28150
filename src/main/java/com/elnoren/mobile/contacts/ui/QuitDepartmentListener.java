/*
 * Positive-button handler for a quit confirmation: it holds the ContactListFragment and the
 * department chosen when the dialog was built, and on click passes that department to
 * removeMemberFromDept, ignoring dialog and which.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.ContactsDepartmentInfo;

/**
 * Confirming takes the current user out of the department.
 */
class QuitDepartmentListener implements DialogInterface.OnClickListener {

    final ContactListFragment fragment;
    final ContactsDepartmentInfo department;

    QuitDepartmentListener(ContactListFragment fragment, ContactsDepartmentInfo department) {
        this.fragment = fragment;
        this.department = department;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.removeMemberFromDept(department);
    }
}
