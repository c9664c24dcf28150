/*
 * Orders ContactPersonInfo entries for AttentionMemberFragment by the fragment's current
 * groupType. The type is read on every comparison, so a list must be sorted again after the type
 * changes.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.resource.flower.UserFlowerData;

import java.util.Comparator;

class ContactSortComparator2 implements Comparator {

    final AttentionMemberFragment fragment;

    ContactSortComparator2(AttentionMemberFragment contactslistfragment) {

        super();
        fragment = contactslistfragment;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareContacts((ContactPersonInfo)obj, (ContactPersonInfo)obj1);
    }

    public int compareContacts(ContactPersonInfo contactpersoninfo, ContactPersonInfo contactpersoninfo1) {
        int j = 0;
        // Type 0 sorts by insert time, newest first; equal times compare as 0.
        if (fragment.groupType == 0) {
            if (contactpersoninfo.getInsertTime() != contactpersoninfo1.getInsertTime())
                j = contactpersoninfo.getInsertTime() >= contactpersoninfo1.getInsertTime() ? -1 : 1;
        } else {
            UserFlowerData userFlowerData = contactpersoninfo.getUserFlowerData();
            UserFlowerData userFlowerData1 = contactpersoninfo1.getUserFlowerData();
            // For every other type, persons without flower data sort after those with it, and two
            // persons without it compare equal.
            if (userFlowerData == null) {
                if (userFlowerData1 != null)
                    j = 1;
            } else if (userFlowerData1 == null) {
                j = -1;
            } else if (fragment.groupType == 2) {
                // The branches below sort in descending order of one counter: with A at 5 and B at
                // 9, compare(A, B) is 9 - 5 = 4, so B comes first. Type 2 reduces the long
                // difference to its sign.
                long l = userFlowerData1.getMySpecialsSubCount() - userFlowerData.getMySpecialsSubCount();
                if (l == 0L)
                    j = 0;
                else if (l > 0L)
                    j = 1;
                else
                    j = -1;
            } else if (fragment.groupType == 3) {
                j = userFlowerData1.getPv() - userFlowerData.getPv();
            } else if (fragment.groupType == 4) {
                j = userFlowerData1.getNote_topic_count() - userFlowerData.getNote_topic_count();
            } else if (fragment.groupType == 5) {
                j = userFlowerData1.getSubCount() - userFlowerData.getSubCount();
            } else if (fragment.groupType == 6) {
                j = userFlowerData1.getReadDuration() - userFlowerData.getReadDuration();
            }
        }
        // For type 1, or any type above 6, two persons with flower data compare as 0.
        return j;
    }
}
