/*
 * Main-thread Runnable that delivers a fetched status from LiveStatusFetchTask to that task's
 * callback.
 */
package com.elnoren.mobile.live;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class StatusDispatchTask implements Runnable {

    final LiveStatusFetchTask owner;
    final Map statusMap;

    StatusDispatchTask(LiveStatusFetchTask owner, Map statusMap) {
        this.owner = owner;
        this.statusMap = statusMap;
    }

    @Override
    public void run() {
        Set<Map.Entry<String, Integer>> entrySet = statusMap.entrySet();
        Iterator<Map.Entry<String, Integer>> iterator = entrySet.iterator();
        // Takes the first entry without checking, because LiveStatusFetchTask always posts a map
        // that holds exactly one entry.
        Map.Entry<String, Integer> entry = iterator.next();
        owner.listener.onValue(entry.getKey(), entry.getValue());
    }
}
