/*
 * Click handler that forwards a department row's view to the activity's onDeptItemClick.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.widget.DeptItemView;

class DeptItemClickListener2 implements View.OnClickListener {
    final ContactsActivity2 fragment;

    DeptItemClickListener2(ContactsActivity2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The cast throws ClassCastException if this listener is set on any view other than a
        // DeptItemView.
        fragment.onDeptItemClick((DeptItemView) view);
    }
}
