/*
 * Removes a member from the group being created. It drops the entry from the shown contact list
 * and from the selection state, hides the member section when the list is empty, then reloads the
 * list and updates the right button text.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;

import java.util.ArrayList;
import java.util.List;

class RemoveMemberListener implements MemberAdapter.MemberRemoveListener {
    final CreateGroupSuccessActivity activity;

    RemoveMemberListener(CreateGroupSuccessActivity createGroupSuccessActivity) {
        this.activity = createGroupSuccessActivity;
    }

    @Override
    public void remove(ContactPersonInfo person) {
        activity.contactList.remove(person);
        // A department entry (type 1) removes every selected department whose id equals the
        // entry's dept. Matches are collected first, because removing inside the for-each loop
        // would throw ConcurrentModificationException.
        if (person.getType() == 1) {
            List<ContactsDepartmentInfo> removeList = new ArrayList<ContactsDepartmentInfo>();
            for (ContactsDepartmentInfo deptInfo : activity.selectedPersons.list_dept) {
                if (deptInfo.getId().equals(person.getDept())) {
                    removeList.add(deptInfo);
                }
            }
            activity.selectedPersons.list_dept.removeAll(removeList);
        } else {
            // A uid of "-1" removes only this exact person object. Any other uid removes every
            // selected person with that uid.
            if ("-1".equals(person.getUid())) {
                activity.selectedPersons.list_person.remove(person);
            } else {
                activity.selectedPersons.removeAllPersonByUid(person.getUid());
            }
        }
        // Once the last member is removed, the member section is hidden.
        if (activity.contactList.size() == 0) {
            activity.hasMemberLayout.setVisibility(View.GONE);
        }
        activity.loadSelectedContacts();
        activity.memberListView.refresh();

        activity.updateRightButtonText();
    }
}
