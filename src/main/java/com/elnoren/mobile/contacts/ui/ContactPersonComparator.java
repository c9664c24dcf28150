/*
 * Orders people in the person list fragment and reads the fragment's sortMode on every comparison,
 * so the same instance follows later mode changes. Mode 0 sorts by insert time, newest first.
 * Every other mode puts people without flower data last, then sorts the rest by pv (mode 2) or
 * read duration (mode 3), largest first.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.resource.flower.UserFlowerData;

import java.util.Comparator;

/**
 * 人员联系人列表的比较器
 */
class ContactPersonComparator implements Comparator {
    final ContactPersonListFragment fragment;

    ContactPersonComparator(ContactPersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object object, Object object2) {
        // This is a raw Comparator, so any element that is not a ContactPersonInfo throws
        // ClassCastException here.
        return compareInfos((ContactPersonInfo) object, (ContactPersonInfo) object2);
    }

    public int compareInfos(ContactPersonInfo contactPersonInfo, ContactPersonInfo contactPersonInfo2) {
        int result = 0;
        if (fragment.sortMode == 0) {
            // 按加入时间倒序
            if (contactPersonInfo.getInsertTime() == contactPersonInfo2.getInsertTime()) {
                result = 0;
            } else if (contactPersonInfo.getInsertTime() >= contactPersonInfo2.getInsertTime()) {
                result = -1;
            } else {
                result = 1;
            }

        } else {
            UserFlowerData userFlowerData = contactPersonInfo.getUserFlowerData();
            UserFlowerData userFlowerData2 = contactPersonInfo2.getUserFlowerData();
            // Missing flower data ranks after present flower data. Two missing values tie.
            if (userFlowerData == null) {
                if (userFlowerData2 == null) {
                    result = 0;
                } else {
                    result = 1;
                }
            } else {
                if (userFlowerData2 == null) {
                    result = -1;
                } else {
                    // Subtracting the first value from the second gives descending order. For
                    // example, pv 4 against pv 9 gives 9 - 4 = 5, which is positive, so the person
                    // with 9 comes first.
                    if (fragment.sortMode == 2) {
                        // 按 pv 倒序
                        result = userFlowerData2.getPv() - userFlowerData.getPv();
                    } else if (fragment.sortMode == 3) {
                        // 按阅读时长倒序
                        result = userFlowerData2.getReadDuration() - userFlowerData.getReadDuration();
                    } else {
                        // In any other non-zero mode, such as 1, two people who both have flower
                        // data compare as equal.
                        result = 0;
                    }
                }
            }
        }
        return result;
    }
}
