/*
 * Removes one recipient from the static receiverInfo used by CreateHomeWorkActivity, then redraws
 * the recipients. It is built with a group, person, department or class, and only the first
 * non-null one, in that order, is removed from its own list.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.group.Group;

class RemoveRecipientClickListener implements View.OnClickListener {
    final CreateHomeWorkActivity  activity;
    final Group                   group;
    final ContactPersonInfo       person;
    final ContactsDepartmentInfo  department;
    final Clazz                   clazz;

    RemoveRecipientClickListener(CreateHomeWorkActivity activity,
            Group group,
            ContactPersonInfo person,
            ContactsDepartmentInfo department,
            Clazz clazz) {
        this.activity = activity;
        this.group = group;
        this.person = person;
        this.department = department;
        this.clazz = clazz;
    }

    @Override
    public void onClick(View v) {
        if (group != null) {
            // receiverInfo is static, so removals affect every activity instance that reads it.
            CreateHomeWorkActivity.receiverInfo.list_group.remove(group);
        } else if (person != null) {
            CreateHomeWorkActivity.receiverInfo.list_person.remove(person);
        } else if (department != null) {
            CreateHomeWorkActivity.receiverInfo.list_dept.remove(department);
        } else if (clazz != null) {
            CreateHomeWorkActivity.receiverInfo.list_clazz.remove(clazz);
        }
        // The redraw runs even when all four are null and nothing was removed.
        activity.refreshReceivers();
    }
}
