/*
 * Orders groups by ascending getOrder(); for orders 5 and 2 compare returns 3, so the group with
 * order 2 sorts first.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;

import java.util.Comparator;

class FolderOrderComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((Group)lhs,(Group)rhs);
    }
    public int compareByOrder(Group lhs, Group rhs) {
        return lhs.getOrder()-rhs.getOrder();
    }
}
