/*
 * Handles taps on child rows of the fragment's contact list. When the fragment is not in choice
 * mode, the tapped person becomes the only selected person, and the tap then shares, opens chat
 * creation or opens a profile. In choice mode the tap toggles the row's check. Rows whose adapter
 * child is a department object do nothing, and the tap is consumed in every case.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.widget.PersonItemView;
import com.elnoren.mobile.login.ui.LoginInfoActivity;

import java.util.ArrayList;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final ContactSelectFragment fragment;

    ChildClickListener(ContactSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The adapter's child object decides whether this is a department row. The view's type
        // decides whether it is a person row.
        Object object = fragment.personList.getExpandableListAdapter().getChild(groupPosition, childPosition);
        if (object instanceof ContactsDepartmentInfo) {
        } else if (v instanceof PersonItemView) {
            PersonItemView view = (PersonItemView) v;
            if (!fragment.choiceMode) {
                ContactPersonInfo person = view.getPersonInfo();
                // A fresh one-person list replaces the previous selection, so shareToPerson and
                // startChatCreation work on exactly this person.
                fragment.selectedPersons = new ArrayList<>();
                fragment.selectedPersons.add(person);
                if (fragment.originType == FromConstants.TYPE_6) {
                    fragment.shareToPerson(view.getPersonInfo());
                } else {
                    // Persons of type 4 go straight to chat creation with this single selection.
                    // Anyone else opens the profile screen by uid.
                    if (person.getType() == 4) {
                        fragment.startChatCreation();
                    } else {
                        LoginInfoActivity.startInfoActivity(fragment.hostActivity, person.getUid());
                    }

                }
            } else {
                view.toggleCheck();
            }
        }

        return true; // item消化了事件,不需要对touch event进行进一步处理
    }
}
