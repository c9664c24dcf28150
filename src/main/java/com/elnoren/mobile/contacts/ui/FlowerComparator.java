/*
 * Orders persons by flower data, highest first, with the metric chosen by the fragment's current
 * sortType. Persons without flower data go after those with it, and two persons without it compare
 * equal.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.resource.flower.UserFlowerData;

import java.util.Comparator;

/**
 * 花朵排序比较器
 */
class FlowerComparator implements Comparator {
    private final ContactListFragment fragment;

    FlowerComparator(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByFlower((ContactPersonInfo) o1, (ContactPersonInfo) o2);
    }

    public int compareByFlower(ContactPersonInfo person1, ContactPersonInfo person2) {
        int result = 0;
        UserFlowerData flower1 = person1.getUserFlowerData();
        UserFlowerData flower2 = person2.getUserFlowerData();
        if (flower1 == null) {
            if (flower2 != null) {
                result = 1;
            } else {
                result = 0;
            }
        } else {
            if (flower2 == null) {
                result = -1;
            } else {
                // Each sort type takes second minus first, so larger values come first; for
                // example with type 2 and pv of 10 and 30 the result is 20, placing the person
                // with 30 ahead. Type 1 reduces its long difference to 1 or -1.
                if (fragment.sortType == 1) {
                    long diff = flower2.getMySpecialsSubCount() - flower1.getMySpecialsSubCount();
                    if (diff != 0L) {
                        if (diff > 0L) {
                            result = 1;
                        } else {
                            result = -1;
                        }
                    } else {
                        result = 0;
                    }
                } else if (fragment.sortType == 2) {
                    result = flower2.getPv() - flower1.getPv();
                } else if (fragment.sortType == 3) {
                    result = flower2.getNote_topic_count() - flower1.getNote_topic_count();
                } else if (fragment.sortType == 4) {
                    result = flower2.getSubCount() - flower1.getSubCount();
                } else if (fragment.sortType == 5) {
                    result = flower2.getReadDuration() - flower1.getReadDuration();
                }
            }
        }
        // Sort types outside 1 to 5 leave the result at 0 even when both persons have flower data.
        return result;
    }
}
