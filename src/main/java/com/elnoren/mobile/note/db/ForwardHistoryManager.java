/*
 * Records and lists each user's forward history through ForwardHistoryDao. Groups go in as target
 * type 1 and notebooks as type 2, and callers may also pass their own filled-in entries. Every add
 * serializes the target to JSON, stamps the current time, keeps any pin flag and assigns an order
 * number. It then replaces the row with the same user, id and type and trims the user's list to
 * 20. The manager holds no state: each call builds a new DAO, and several read the current user
 * from SessionManager.
 */
package com.elnoren.mobile.note.db;

import android.content.Context;

import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.dao.ForwardHistoryDao;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class ForwardHistoryManager {

    /**
     * A null group is ignored.
     */
    public void addGroupHistory(Context context, Group group) {
        if (group != null) {
            List<Group> groups = new ArrayList<Group>();
            groups.add(group);
            addGroupHistories(context, groups);
        }
    }

    /**
     * Any exception, such as one from the session or the DAO, is printed and swallowed. It also
     * stops the loop, so groups after the failing one are not saved.
     */
    public void addGroupHistories(Context context, List<Group> groups) {
        if (context != null && groups != null && !groups.isEmpty()) {
            try {
                String userId = SessionManager.getInstance(context).getCurrentUser().getId();
                ForwardHistory temp = null;
                for (Group group : groups) {
                    temp = new ForwardHistory();
                    temp.setUserId(userId);
                    temp.setTargetType(1);
                    temp.setId(group.getId());
                    temp.setJson(JsonParser.getInstance().toJson(group));
                    temp.setUpdateTime(System.currentTimeMillis());
                    saveHistory(context, temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addHistory(Context context, Group group) {
        addGroupHistory(context, group);
    }

    /**
     * Stores a history the caller has filled in (target id and type) as the given user's latest.
     */
    public void addHistory(Context context, UserInfo user, ForwardHistory history) {
        // Overwrites any user id or update time already set on history.
        history.setUserId(user.getId());
        history.setUpdateTime(System.currentTimeMillis());
        saveHistory(context, history);
    }

    /**
     * Unlike the group path, a null notebook is not filtered out and exceptions are not caught.
     */
    public void addNoteBookHistory(Context context, NoteBook noteBook) {
        List<NoteBook> noteBooks = new ArrayList<NoteBook>();
        noteBooks.add(noteBook);
        addNoteBookHistories(context, noteBooks);
    }

    public void addNoteBookHistories(Context context, List<NoteBook> noteBooks) {
        String userId = SessionManager.getInstance(context).getCurrentUser().getId();
        ForwardHistory temp = null;
        for (NoteBook noteBook : noteBooks) {
            temp = new ForwardHistory();
            temp.setUserId(userId);
            temp.setTargetType(2);
            temp.setId(noteBook.getCid());
            temp.setJson(JsonParser.getInstance().toJson(noteBook));
            temp.setUpdateTime(System.currentTimeMillis());
            saveHistory(context, temp);
        }
    }

    private void saveHistory(Context context, ForwardHistory temp) {
        ForwardHistoryDao dao = new ForwardHistoryDao(context);
        // 如果已经存在并且原来是置顶的，则新的还是置顶
        // 如果已经存在并且原来不是置顶的，则使用新的orderNumber
        // 如果不存在，则查询正常列表的最大的orderNumber
        ForwardHistory existHistory = dao.find(temp.getUserId(), temp.getId(),
                temp.getTargetType());
        // A pinned entry keeps its order number; an unpinned or new entry gets the next
        // normal order number, which moves it up among the unpinned.
        if (existHistory != null) {
            temp.setTopSign(existHistory.getTopSign());
            // Example: an existing unpinned entry with order 3 gets dao.getNextOrderNumber, while
            // a pinned entry with order 7 keeps 7.
            if (existHistory.getTopSign() == 0) {
                temp.setOrderNumber(dao.getNextOrderNumber(temp.getUserId()));
            } else {
                temp.setOrderNumber(existHistory.getOrderNumber());
            }
        } else {
            temp.setTopSign(0);
            temp.setOrderNumber(dao.getNextOrderNumber(temp.getUserId()));
        }

        // 更新之前先删除原有记录
        if (existHistory != null) {
            dao.delete(existHistory.getUserId(), existHistory.getId(),
                    existHistory.getTargetType());
        }
        // 删除同一目标的记录
        dao.delete(temp.getUserId(), temp.getId(), temp.getTargetType());
        // 插入新记录
        dao.insert(temp);
        // 修剪到n条记录
        trimHistory(context, temp.getUserId(), 20);
    }

    /**
     * The limit comes from the caller: saves pass 20, while updateHistory trims to 5 on its own
     * DAO.
     */
    private void trimHistory(Context context, String userId, int n) {
        new ForwardHistoryDao(context).trim(userId, n);
    }

    /**
     * Returns the count that dao.delete reports for that user, id and type.
     */
    public int deleteHistory(Context context, ForwardHistory forwardHistory) {
        return new ForwardHistoryDao(context).delete(
                forwardHistory.getUserId(), forwardHistory.getId(),
                forwardHistory.getTargetType());
    }

    public int deleteTargetHistory(Context context, String userId, String targetId, 
            int targetType) {
        return new ForwardHistoryDao(context).delete(
                userId, targetId, targetType);
    }
    
    /**
     * Pinned entries (top sign 1) come first, followed by unpinned ones (top sign 0).
     */
    public List<ForwardHistory> getAllHistories(Context context) {
        String userId = SessionManager.getInstance(context).getCurrentUser()
                .getId();
        ForwardHistoryDao forwardHistoryDao = new ForwardHistoryDao(context);
        List<ForwardHistory> histories = new ArrayList<ForwardHistory>();
        histories.addAll(forwardHistoryDao
                .queryByTopSign(userId, 1, 0));
        histories.addAll(forwardHistoryDao
                .queryByTopSign(userId, 0, 5));
        return histories;
    }

    public List<ForwardHistory> getHistoriesByType(Context context, int type, int maxCount) {
        String userId = SessionManager.getInstance(context).getCurrentUser().getId();
        ForwardHistoryDao forwardHistoryDao = new ForwardHistoryDao(context);
        return forwardHistoryDao.queryByType(userId, type, maxCount);
    }

    /**
     * Same as getHistoriesByType, but for several target types at once.
     */
    public List<ForwardHistory> getHistoriesByTypes(Context context, int[] types, int maxCount) {
        String userId = SessionManager.getInstance(context).getCurrentUser().getId();
        ForwardHistoryDao forwardHistoryDao = new ForwardHistoryDao(context);
        return forwardHistoryDao.queryByTypes(userId, types, maxCount);
    }

    /**
     * Deletes under the given user's id, not the user id stored in forwardHistory.
     */
    public void deleteUserHistory(Context context, UserInfo user, ForwardHistory forwardHistory) {
	ForwardHistoryDao dao = new ForwardHistoryDao(context);
	dao.delete(user.getId(), forwardHistory.getId(), forwardHistory.getTargetType());
    }
    
    /**
     * Does nothing when no entry with that user, id and type exists; it never inserts a new one.
     */
    public void updateHistory(Context context, ForwardHistory forwardHistory) {
	ForwardHistoryDao dao = new ForwardHistoryDao(context);
	
	ForwardHistory existHistory = dao.find(forwardHistory.getUserId(),
		    forwardHistory.getId(), forwardHistory.getTargetType());
	if (existHistory != null) {
	    // Pinning an unpinned entry gives it the next pinned order number. Staying unpinned
	    // keeps the caller's order number. Any previously pinned entry gets the next normal
	    // order number, even if it is still pinned.
	    if (existHistory.getTopSign() == 0) {
		if (forwardHistory.getTopSign() == 1) {
        		forwardHistory.setOrderNumber(dao.getNextTopOrderNumber(forwardHistory.getUserId()));
		}
	    } else {
		forwardHistory.setOrderNumber(dao.getNextOrderNumber(forwardHistory.getUserId()));
	    }
	    // The stored row is replaced by forwardHistory as passed, so its top sign and JSON come
	    // from the caller.
	    dao.delete(existHistory.getUserId(), existHistory.getId(),
		    existHistory.getTargetType());
	    dao.insert(forwardHistory);
	    // 修剪到n条记录,默认保留5条记录
	    int n = 5;
	    dao.trim(forwardHistory.getUserId(), n);
	}
    }
}
