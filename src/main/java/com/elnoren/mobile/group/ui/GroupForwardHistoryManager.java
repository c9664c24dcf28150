/*
 * Adds or refreshes one forward-history entry for a user, then trims that user's history to
 * ForwardManager.MAX_HISTORY_COUNT entries.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;

import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.group.dao.ForwardHistoryDao;
import com.elnoren.mobile.user.UserInfo;

/**
 * Records a place the user posted to in the user's forward history, in front of the unpinned
 * entries.
 */
public class GroupForwardHistoryManager {

    public void addHistory(Context context, UserInfo user, ForwardHistory history) {
        ForwardHistoryDao dao = new ForwardHistoryDao(context);
        history.setUserId(user.getId());
        history.setUpdateTime(System.currentTimeMillis());
        // An existing entry with the same user, id and target type is replaced. Its top sign is
        // kept, and so is its json when the new entry has none.
        ForwardHistory old = dao.find(history.getUserId(), history.getId(), history.getTargetType());
        if (old != null) {
            history.setTopSign(old.getTopSign());
            if (history.getJson() == null) {
                history.setJson(old.getJson());
            }
            dao.delete(old.getUserId(), old.getId(), old.getTargetType());
        }
        // A top sign of 1 reuses the earlier entry's order number; any other value takes the next
        // number from the dao.
        history.setOrderNumber(history.getTopSign() == 1 ? old.getOrderNumber() : dao.getNextOrderNumber(history.getUserId()));
        dao.insert(history);
        dao.trim(history.getUserId(), ForwardManager.MAX_HISTORY_COUNT);
    }
}
