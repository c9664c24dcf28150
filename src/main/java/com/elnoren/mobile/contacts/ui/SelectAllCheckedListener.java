/*
 * Select-all checkbox handler: checking copies every loaded row into the shared selection,
 * unchecking empties it; either way the label, row checkmarks and confirm count are refreshed.
 */
package com.elnoren.mobile.contacts.ui;

import android.widget.CompoundButton;

class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final GroupMemberSearchFragment fragment;

    SelectAllCheckedListener(GroupMemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Clearing before addAll keeps persons already picked from being added twice.
            fragment.selectedPersons.clear();
            fragment.selectedPersons.addAll(fragment.personList);
            fragment.updateSelectAllText(true);
        } else {
            fragment.selectedPersons.clear();
            fragment.updateSelectAllText(false);
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.updateSelectedCount();
    }
}
