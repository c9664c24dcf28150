/*
 * Toggles a tapped member in the fragment's selectedPersons list and keeps the row checkbox and
 * the selected count in step.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.widget.ViewGropChatSwipeListItem;

class MemberPickClickListener implements AdapterView.OnItemClickListener {
    final GroupMemberPickerFragment fragment;

    MemberPickClickListener(GroupMemberPickerFragment owner) {
        fragment = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view must be a ViewGropChatSwipeListItem, as the cast assumes.
        ViewGropChatSwipeListItem item = (ViewGropChatSwipeListItem)view;
        ContactPersonInfo selectedMember = (ContactPersonInfo)parent.getItemAtPosition(position);

        if (selectedMember != null) {
            if (item.isChecked()) {
                for (int i = 0; i < fragment.selectedPersons.size(); i++) {
                    // Ids are compared as strings by prefixing an empty string, so a null id
                    // compares as the text null.
                    String memberId = "" + fragment.selectedPersons.get(i).getId();
                    if (("" + selectedMember.getId()).equals(memberId)) {
                        // Only the first matching entry is removed.
                        fragment.selectedPersons.remove(i);
                        break;
                    }
                }
                item.checkBox.setChecked(false);
            } else {
                fragment.selectedPersons.add(selectedMember);
                item.checkBox.setChecked(true);
            }
            fragment.updateSelectedCount();
        }
    }
}
