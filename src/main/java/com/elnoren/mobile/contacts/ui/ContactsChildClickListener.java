/*
 * Handles taps on rows of the expandable contact list, looking up the tapped child in the person
 * adapter. A department row either toggles selection or opens ContactsPersonActivity for that
 * department with request code 2. A person row toggles its check in choice mode; otherwise the
 * fragment's mode picks chatting, forwarding, returning a single pick, or opening the person's
 * info screen.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.widget.DeptItemView;
import com.elnoren.mobile.contacts.widget.PersonItemView;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.model.NoteContextHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 联系人子项点击监听器。
 * 处理部门和人员的点击事件。
 */
class ContactsChildClickListener implements ExpandableListView.OnChildClickListener {
    private final ContactListFragment fragment;

    ContactsChildClickListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                                int childPosition, long id) {
        Object child = fragment.personAdapter.getChild(groupPosition, childPosition);

        if (child instanceof ContactsDepartmentInfo) {
            ContactsDepartmentInfo dept = (ContactsDepartmentInfo) child;
            Intent intent = new Intent(fragment.hostActivity, ContactsPersonActivity.class);

            // In choice mode a department row is taken to be a DeptItemView; in select mode the
            // tap only toggles it, otherwise the department opens with the fragment's arguments
            // minus kw and the current selection passed under selectedItems.
            if (fragment.choiceMode) {
                DeptItemView deptItemView = (DeptItemView) view;
                if (deptItemView.isSelectMode()) {
                    fragment.toggleDeptItem(deptItemView);
                } else {
                    Bundle args = fragment.getArguments();
                    args.remove("kw");
                    args.putParcelableArrayList("selectedItems", fragment.selectedPersons);
                    args.putParcelable("dept", dept);
                    intent.putExtras(args);
                    fragment.hostActivity.startActivityForResult(intent, 2);
                }
            } else {
                Bundle args = fragment.getArguments();
                args.putParcelable("dept", dept);
                intent.putExtras(args);
                fragment.hostActivity.startActivityForResult(intent, 2);
            }
        } else if (view instanceof PersonItemView) {
            // Person handling is decided by the view class, not the child object, so a
            // non-department child whose row is not a PersonItemView is ignored.
            PersonItemView personItemView = (PersonItemView) view;
            if (fragment.choiceMode) {
                personItemView.toggleCheck();
            } else {
                ContactPersonInfo person = personItemView.getPersonInfo();
                // TYPE_5 opens a chat with the person, then closes the host with RESULT_OK and an
                // empty intent; a missing arguments bundle is replaced by a new one here.
                if (fragment.mode == FromConstants.TYPE_5) {
                    Intent chatIntent = new Intent(fragment.hostActivity, ChattingActivity.class);
                    Bundle args = fragment.getArguments();
                    if (args == null) {
                        args = new Bundle();
                    }
                    args.putParcelable("personInfo", person);
                    chatIntent.putExtras(args);
                    fragment.startActivity(chatIntent);
                    fragment.hostActivity.setResult(Activity.RESULT_OK, new Intent());
                    fragment.hostActivity.finish();
                } else if (fragment.mode == FromConstants.TYPE_6) {
                    fragment.forwardToPerson(person);
                } else if (fragment.mode == FromConstants.TYPE_11) {
                    // TYPE_11 is a single pick: the shared selection list is emptied, holds just
                    // this person, and is returned to the caller under selectedItems.
                    fragment.selectedPersons.clear();
                    fragment.selectedPersons.add(person);
                    Intent resultIntent = new Intent();
                    resultIntent.putParcelableArrayListExtra("selectedItems", fragment.selectedPersons);
                    fragment.hostActivity.setResult(Activity.RESULT_OK, resultIntent);
                    fragment.hostActivity.finish();
                } else {
                    // Any other mode posts a NoteContextHolder for the fragment's context on the
                    // default EventBus before opening the info screen keyed by the person's uid.
                    EventBus.getDefault().post(new NoteContextHolder(fragment.getContext()));
                    Intent infoIntent = new Intent(fragment.hostActivity, LoginInfoActivity.class);
                    infoIntent.putExtra("uid", person.getUid());
                    fragment.startActivity(infoIntent);
                }
            }
        }

        // Returning true marks every child click as consumed, whether or not a branch acted.
        return true;
    }
}
