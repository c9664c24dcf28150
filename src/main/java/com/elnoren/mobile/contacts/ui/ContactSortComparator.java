/*
 * Comparator that orders contact persons by the fragment's sort mode, which it reads on every
 * comparison. Mode zero uses insert time, and the other modes compare fields of each person's
 * flower data with larger values first.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.resource.flower.UserFlowerData;

import java.util.Comparator;

class ContactSortComparator implements Comparator {

    final PersonListFragment fragment;

    ContactSortComparator(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByMode((ContactPersonInfo) lhs, (ContactPersonInfo) rhs);
    }

    /**
     * Returns a negative value when left should come first. Mode zero puts the larger insert time
     * first: left 5 and right 9 gives 1, so right sorts ahead.
     */
    public int compareByMode(ContactPersonInfo left, ContactPersonInfo right) {
        int flag = 0;
        if (fragment.sortMode == 0) {
            if (left.getInsertTime() == right.getInsertTime()) {
                flag = 0;
            } else {
                flag = (left.getInsertTime() < right.getInsertTime() ? 1 : -1);
            }
        } else {
            UserFlowerData uData1 = left.getUserFlowerData();
            UserFlowerData uData2 = right.getUserFlowerData();
            // A person without flower data sorts after one that has it, and two such persons
            // compare equal.
            if (uData1 == null) {
                if (uData2 == null) {
                    flag = 0;
                } else {
                    flag = 1;
                }
            } else {
                if (uData2 == null) {
                    flag = -1;
                } else {
                    if (fragment.sortMode == 2) {
                        // The long difference is reduced to its sign, so larger counts come first:
                        // left 3 and right 7 gives 4, which becomes 1.
                        long l = uData2.getMySpecialsSubCount() - uData1.getMySpecialsSubCount();
                        if (l == 0) {
                            flag = 0;
                        } else {
                            flag = l > 0 ? 1 : -1;
                        }
                    } else if (fragment.sortMode == 3) {
                        // Modes three to six return the raw difference, right minus left, which
                        // also puts larger values first. Mode one, or any other mode, compares
                        // equal here.
                        flag = (uData2.getPv() - uData1.getPv());
                    } else if (fragment.sortMode == 4) {
                        flag = (uData2.getNote_topic_count() - uData1.getNote_topic_count());
                    } else if (fragment.sortMode == 5) {
                        flag = (uData2.getSubCount() - uData1.getSubCount());
                    } else if (fragment.sortMode == 6) {
                        flag = (uData2.getReadDuration() - uData1.getReadDuration());
                    }
                }
            }
        }
        return flag;
    }
}
