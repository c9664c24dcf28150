/*
 * Sorts groups by ascending getOrder(), the same rule as FolderOrderComparator; for orders 1 and 4
 * compare returns -3.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;

import java.util.Comparator;

class GroupOrderComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((Group)lhs,(Group)rhs);
    }
    public int compareByOrder(Group lhs,Group rhs){
        return lhs.getOrder()-rhs.getOrder();
    }
}
