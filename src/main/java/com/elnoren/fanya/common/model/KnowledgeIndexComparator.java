/*
 * Orders Knowledge objects ascending by indexorder.
 */
package com.elnoren.fanya.common.model;

import java.util.Comparator;

final class KnowledgeIndexComparator implements Comparator<Knowledge>{

    @Override
    public int compare(Knowledge lhs, Knowledge rhs) {
        return compareIndex(lhs, rhs);
    }

    public int compareIndex(Knowledge knowledge1, Knowledge knowledge2) {
        int index1 = knowledge1.indexorder;
        int index2 = knowledge2.indexorder;
        // The difference sets the order; for example, 3 and 7 give -4, so the item with 3 sorts
        // first.
        return index1-index2;
    }
}
