package com.elnoren.fanya.common.model;

import java.util.Comparator;

/**
 * Sorts Knowledge items ascending by listPosition by subtracting positions. For example, positions
 * 2 and 5 give -3, so the first sorts earlier.
 */
class KnowledgePositionComparator implements Comparator {
    final Discuss discuss;

    KnowledgePositionComparator(Discuss discuss) {
        this.discuss = discuss;
    }

    @Override
    public int compare(Object test,Object test1) {
        return compareByPosition((Knowledge) test,(Knowledge) test1);
    }

    public int compareByPosition(Knowledge test,Knowledge test1) {
        return test.listPosition - test1.listPosition;
    }

}
