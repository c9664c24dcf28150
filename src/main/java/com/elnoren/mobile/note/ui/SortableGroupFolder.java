/*
 * Pairs a Group with a GroupFolder and an int sort order, and orders such pairs by that number
 * through the raw Comparable interface. A natural-order sort therefore puts smaller sortOrder
 * values first. The two constructors either leave all fields at their defaults or fill all three.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.widget.GroupFolder;

@SuppressWarnings("rawtypes")
public class SortableGroupFolder implements Comparable {
    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException for any other type, and a null argument throws
        // NullPointerException when its sort order is read.
        SortableGroupFolder otherSortableObj = (SortableGroupFolder) another;
        return compareSortOrder(otherSortableObj);
    }
    private int sortOrder;
    private Group group;
    private GroupFolder folder;

    public SortableGroupFolder() {

    }

    public SortableGroupFolder(int sortOrder, Group group, GroupFolder folder) {
        this.sortOrder = sortOrder;
        this.group = group;
        this.folder = folder;
    }

    /**
     * Returns a boxed Integer so that compareSortOrder can use Integer.compareTo. An instance made
     * with the no-argument constructor reports 0.
     */
    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public GroupFolder getFolder() {
        return folder;
    }

    public void setFolder(GroupFolder folder) {
        this.folder = folder;
    }

    public int compareSortOrder(SortableGroupFolder other) {
        // Integer.compareTo returns negative, zero or positive without the overflow risk of
        // subtraction. E.g. 3 against 7 gives a negative result, so 3 sorts first.
        return getSortOrder().compareTo(other.getSortOrder());
    }
}
