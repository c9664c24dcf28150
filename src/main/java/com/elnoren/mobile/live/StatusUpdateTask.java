/*
 * Main-thread Runnable that merges a batch of statuses into LiveStatusManager's map and calls the
 * listener once if any tracked status changed.
 */
package com.elnoren.mobile.live;

import com.gartetor.util.CommonUtils2;

import java.util.Map;
import java.util.Set;

class StatusUpdateTask implements Runnable {

    final LiveStatusManager owner;
    final Map statusMap;

    StatusUpdateTask(LiveStatusManager owner, Map statusMap) {
        this.owner = owner;
        this.statusMap = statusMap;
    }

    @Override
    public void run() {
        if (CommonUtils2.isActivityDestroyed(owner.context)) return;
        if (owner.liveIds.isEmpty()) return;

        boolean changed = false;
        Set<Map.Entry<LiveId, LiveStatus>> entrySet = statusMap.entrySet();
        for (Map.Entry<LiveId, LiveStatus> entry : entrySet) {
            LiveId key = entry.getKey();
            LiveStatus newStatus = entry.getValue();

            // Untracked ids are skipped; for example, a batch with A and B, when only A is
            // tracked, stores just A.
            if (!owner.liveIds.contains(key)) continue;

            LiveStatus oldStatus = owner.statusMap.get(key);
            // A first status for an id counts as a change; an equal status is still stored but
            // changes nothing.
            if (oldStatus == null || !oldStatus.equalsStatus(newStatus)) {
                changed = true;
            }
            owner.statusMap.put(key, newStatus);
        }
        // Empties the batch, which is the private copy made by updateStatuses.
        entrySet.clear();

        // 状态发生了变化，通知监听器
        if (changed && owner.listener != null) {
            owner.listener.onStatusChanged();
        }
    }
}
