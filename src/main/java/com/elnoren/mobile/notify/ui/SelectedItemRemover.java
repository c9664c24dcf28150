/*
 * Click handler that removes one selected receiver from the static selectedReceivers and redraws
 * the receiver list. The receiver can be a group, person, department, class or discussion group.
 * The five captured items are checked in that order, and only the first non-null one is removed.
 * If several are set, the rest are ignored.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.group.Group;

/**
 * 删除已选择的联系人,班级或者圈组
 */
class SelectedItemRemover implements View.OnClickListener {
    final CreateNoticeActivity activity;
    final Group group;
    final ContactPersonInfo person;
    final ContactsDepartmentInfo department;
    final Clazz clazz;
    final AttChatGroup chatGroup;

    SelectedItemRemover(CreateNoticeActivity activity, Group group, ContactPersonInfo person, ContactsDepartmentInfo department, Clazz clazz, AttChatGroup chatGroup) {
        this.activity = activity;
        this.group = group;
        this.person = person;
        this.department = department;
        this.clazz = clazz;
        this.chatGroup = chatGroup;
    }

    @Override
    public void onClick(View v) {
        // With all five null, nothing is removed, but the list is still refreshed below.
        if (group != null) {
            // 群组
            CreateNoticeActivity.selectedReceivers.list_group.remove(group);
        } else if (person != null) {
            // 人员
            CreateNoticeActivity.selectedReceivers.removeAllPersonByPuid(person.getPuid());
            // Persons are removed by puid, which drops every entry sharing that puid, and the
            // activity is also told to drop the contact from its own record.
            activity.removeContact(person);
        } else if (department != null) {
            // 部门
            CreateNoticeActivity.selectedReceivers.list_dept.remove(department);
        } else if (clazz != null) {
            // 班级
            CreateNoticeActivity.selectedReceivers.list_clazz.remove(clazz);
            // Classes are held both in selectedReceivers and in the activity's selectedClazz, so
            // both are updated to stay in step.
            activity.selectedClazz.remove(clazz);
        } else if (chatGroup != null) {
            // 讨论组
            CreateNoticeActivity.selectedReceivers.list_chat_group.remove(chatGroup);
        }

        // The refresh runs after every branch, so the shown receivers match the updated selection.
        activity.refreshReceivers();
    }
}
