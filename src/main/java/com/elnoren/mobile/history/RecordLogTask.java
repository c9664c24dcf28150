/*
 * Worker-thread job that writes one history entry. It merges the new entry with any stored one,
 * then replaces it in ResourceLogDao and trims the list.
 */
package com.elnoren.mobile.history;

import android.content.Context;

import com.elnoren.mobile.resource.cache.ResourceLogDao;
import com.elnoren.mobile.resource.ui.ResourceLog;

class RecordLogTask implements Runnable {
    final ResourceRecorder owner;
    final Context context;
    final ResourceLog log;

    RecordLogTask(ResourceRecorder resourceRecorder, Context context, ResourceLog resourceLog) {
        owner = resourceRecorder;
        this.context = context;
        log = resourceLog;
    }

    @Override
    public void run() {
        ResourceLog old = ResourceLogDao.getInstance(context).findByKey(log.getUserId(), log.getCataid(), log.getKey());
        // An existing entry keeps its pin flag. If unpinned (0), it gets the order from
        // getPrevNonTopOrder; if pinned, it keeps its old order. Its count grows by one, so a
        // third visit stores 3.
        if (old != null) {
            log.setTopSign(old.getTopSign());
            if (old.getTopSign() == 0) {
                int orderNumber = ResourceLogDao.getInstance(context).getPrevNonTopOrder(log.getUserId());
                log.setOrderNumber(orderNumber);
            } else {
                log.setOrderNumber(old.getOrderNumber());
            }

            log.setRecordCount(old.getRecordCount() + 1);
        } else {
            // A new entry starts unpinned with a count of 1 and an order from getPrevNonTopOrder.
            log.setTopSign(0);
            int orderNumber = ResourceLogDao.getInstance(context).getPrevNonTopOrder(log.getUserId());
            log.setOrderNumber(orderNumber);

            log.setRecordCount(1);
        }

        if (old != null) {
            // The old row is deleted before the insert so only one entry per user, cataid and key
            // remains.
            ResourceLogDao.getInstance(context).deleteByKey(log.getUserId(), log.getCataid(), log.getKey());
        }
        ResourceLogDao.getInstance(context).insert(log);
        // Trims the user's unpinned entries to RECORD_LIMIT (50) after each write.
        ResourceLogDao.getInstance(context).keepFirstNonTop(log.getUserId(), ResourceRecorder.RECORD_LIMIT);

        // Completion is signalled on the recorder's handler, not on this worker thread.
        owner.handler.post(new RecordDoneTask(this));
    }
}
