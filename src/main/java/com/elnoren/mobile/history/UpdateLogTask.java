/*
 * Worker-thread job that updates an existing history entry, keeping its count and choosing a new
 * order only when the pin flag changes. If no stored entry matches, nothing is written and no
 * notification is posted.
 */
package com.elnoren.mobile.history;

import android.content.Context;

import com.elnoren.mobile.resource.cache.ResourceLogDao;
import com.elnoren.mobile.resource.ui.ResourceLog;

class UpdateLogTask implements Runnable {
    final ResourceRecorder owner;
    final Context context;
    final ResourceLog log;

    UpdateLogTask(ResourceRecorder resourceRecorder, Context context, ResourceLog resourceLog) {
        owner = resourceRecorder;
        this.context = context;
        log = resourceLog;
    }

    @Override
    public void run() {
        ResourceLog old = ResourceLogDao.getInstance(context).findByKey(log.getUserId(), log.getCataid(), log.getKey());
        if (old != null) {
            // The visit count always comes from the stored row, so an update never changes it.
            log.setRecordCount(old.getRecordCount());

            if (old.getTopSign() == 0) {
                // Pinning (0 to 1) places the entry at getNextTopOrder. Unpinning (1 to 0) places
                // it at getPrevNonTopOrder. An unchanged flag keeps the order number the caller
                // set.
                if (log.getTopSign() == 1) {
                    int orderNumber = ResourceLogDao.getInstance(context).getNextTopOrder(log.getUserId());
                    log.setOrderNumber(orderNumber);
                }
            } else {
                if (log.getTopSign() == 0) {
                    int orderNumber = ResourceLogDao.getInstance(context).getPrevNonTopOrder(log.getUserId());
                    log.setOrderNumber(orderNumber);
                }
            }

            ResourceLogDao.getInstance(context).deleteByKey(log.getUserId(), log.getCataid(), log.getKey());
            ResourceLogDao.getInstance(context).insert(log);
            // Trims unpinned entries to RECORD_LIMIT, so unpinning may push out the oldest
            // unpinned one.
            ResourceLogDao.getInstance(context).keepFirstNonTop(log.getUserId(), ResourceRecorder.RECORD_LIMIT);

            owner.handler.post(new UpdateDoneTask(this));
        }
    }
}
