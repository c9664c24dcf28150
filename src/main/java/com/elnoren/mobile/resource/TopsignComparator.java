/*
 * Sorts resources by top sign, highest first; the fragment reference is not used in the
 * comparison.
 */
package com.elnoren.mobile.resource;

import java.util.Comparator;

class TopsignComparator implements Comparator {
    TopsignComparator(ResourceFragment f) {
        activity = f;
    }

    final ResourceFragment activity;

    public int compare(Object o, Object o1) {
        return compareTopsign((Resource) o, (Resource) o1);
    }

    public int compareTopsign(Resource r1, Resource r2) {
        // The subtraction order puts larger values first. Example: top signs 1 and 0 give -1, so
        // the resource with 1 sorts ahead.
        return r2.getTopsign() - r1.getTopsign();
    }
}
