/*
 * Orders notebooks and notes for display. Non-notes come before notes, then pinned entries before
 * unpinned ones. Non-notes next go by ascending sort value with a zero sort last, and any
 * remaining tie goes to the newest update time first.
 */
package com.elnoren.mobile.note;

import java.util.Comparator;

final class NoteOrderComparator implements Comparator<Object> {
    // return value: a object > b object, return positive int
    @Override
    public int compare(Object o1, Object o2) {
        int value;
        int note1 = NoteSorter.isNote(o1);
        int note2 = NoteSorter.isNote(o2);
        if (note1 != note2) {
            // Non-notes give 0 and notes give 1, so a notebook against a note yields -1 and comes
            // first.
            value = note1 - note2;
            return value;
        }

        int top1 = NoteSorter.getTop2(o1);
        int top2 = NoteSorter.getTop2(o2);
        if (top1 != top2) {
            // The reversed subtraction puts top 1 ahead of top 0.
            value = top2 - top1;
            return value;
        }

        if (note1 == 0) {
            double order1 = NoteSorter.getSort2(o1);
            double order2 = NoteSorter.getSort2(o2);
            if (order1 != order2) {
                // A zero sort goes after any non-zero value, e.g. sorts 0 and 5 return 1.
                if (order1 == 0) {
                    return 1;
                }
                if (order2 == 0) {
                    return -1;
                } else {
                    return order1 < order2 ? -1 : 1;
                }
            }
        }

        long time1 = NoteSorter.getUpdateTime2(o1);
        long time2 = NoteSorter.getUpdateTime2(o2);
        if (time1 != time2) {
            return time1 > time2 ? -1 : 1;
        }

        return 0;
    }
}
