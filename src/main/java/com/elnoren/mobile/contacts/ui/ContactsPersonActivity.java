/*
 * Opens ContactListFragment through the generic fragment container, with the department list and
 * search header turned on.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.FragmentContainerActivity;

public class ContactsPersonActivity extends FragmentContainerActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are written into the launching intent before super.onCreate, so the container
        // finds them when it builds its fragment.
        String fragmentName = ContactListFragment.class.getName();
        getIntent().putExtra("fragment", fragmentName);
        getIntent().putExtra("showDeptList", true);
        getIntent().putExtra("showSearchHeader", true);
        super.onCreate(savedInstanceState);
    }
}
