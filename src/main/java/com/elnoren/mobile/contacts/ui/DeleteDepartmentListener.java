/*
 * Holds the fragment and the department chosen when the dialog was built, and hands that
 * department to deleteDepartment whatever button index it receives.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.ContactsDepartmentInfo;

/**
 * Confirming deletes the department.
 */
class DeleteDepartmentListener implements DialogInterface.OnClickListener {

    final ContactListFragment fragment;
    final ContactsDepartmentInfo department;

    DeleteDepartmentListener(ContactListFragment fragment, ContactsDepartmentInfo department) {
        this.fragment = fragment;
        this.department = department;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteDepartment(department);
    }
}
