/*
 * Orders contacts by the fragment's sortMode, which is read again on every comparison. People
 * without flower data sort after those with it. Mode 0 puts the later insert time first. Modes 2
 * to 6 put the larger value first, using getMySpecialsSubCount, getPv, getNote_topic_count,
 * getSubCount and getReadDuration in turn. Any other mode treats the two people as equal.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.resource.flower.UserFlowerData;

import java.util.Comparator;

class FlowerSortComparator implements Comparator {
    final ContactsListFragment2 fragment;

    FlowerSortComparator(ContactsListFragment2 contactsListFragment) {
        this.fragment = contactsListFragment;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        // Both arguments are cast to ContactPersonInfo, so sorting a list of any other type throws
        // ClassCastException.
        return compareByMode((ContactPersonInfo) obj, (ContactPersonInfo) obj2);
    }

    public int compareByMode(ContactPersonInfo contactPersonInfo, ContactPersonInfo contactPersonInfo2) {
        int i = 1;
        UserFlowerData userFlowerData = contactPersonInfo.getUserFlowerData();
        UserFlowerData userFlowerData2 = contactPersonInfo2.getUserFlowerData();
        // Two people without flower data compare equal. If only the first lacks data the result is
        // 1, which moves it after the second.
        if (userFlowerData == null) {
            return userFlowerData2 != null ? 1 : 0;
        } else if (userFlowerData2 == null) {
            return -1;
        } else {
            if (this.fragment.sortMode == 0) {
                if (contactPersonInfo.getInsertTime() != contactPersonInfo2.getInsertTime()) {
                    // Equal times were handled above, so >= here means strictly later, and the
                    // later person sorts first.
                    if (contactPersonInfo.getInsertTime() >= contactPersonInfo2.getInsertTime()) {
                        return -1;
                    }
                    return 1;
                }
                return 0;
            } else if (this.fragment.sortMode == 2) {
                // The long difference is reduced to -1, 0 or 1 instead of being cast to int. For
                // example, if the first person has 5 and the second 9, the difference is 4, the
                // result is 1, and the second person sorts first.
                long mySpecialsSubCount = userFlowerData2.getMySpecialsSubCount() - userFlowerData.getMySpecialsSubCount();
                if (mySpecialsSubCount == 0) {
                    i = 0;
                } else if (mySpecialsSubCount <= 0) {
                    i = -1;
                }
                return i;
            } else if (this.fragment.sortMode == 3) {
                // Modes 3 to 6 return the raw int difference. For example, 3 for the first person
                // and 10 for the second returns 7, so the larger value goes first.
                return userFlowerData2.getPv() - userFlowerData.getPv();
            } else {
                if (this.fragment.sortMode == 4) {
                    return userFlowerData2.getNote_topic_count() - userFlowerData.getNote_topic_count();
                }
                if (this.fragment.sortMode == 5) {
                    return userFlowerData2.getSubCount() - userFlowerData.getSubCount();
                }
                if (this.fragment.sortMode == 6) {
                    return userFlowerData2.getReadDuration() - userFlowerData.getReadDuration();
                }
                return 0;
            }
        }
    }
}
