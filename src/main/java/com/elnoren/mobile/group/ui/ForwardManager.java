/*
 * Keeps a per-user history of forward targets (groups, notebooks, conversations and resources) in
 * the local store through ForwardHistoryDao. Each forward method wraps its target as a
 * ForwardHistory row keyed by the current session user, the target id and a numeric target type,
 * serialises the target to JSON and passes the row to saveHistory. saveHistory replaces any
 * existing row for that key, keeps a pinned row's place, and then trims the user's history with a
 * limit of MAX_HISTORY_COUNT. Readers get pinned rows first, followed by up to that many unpinned
 * rows.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.dao.ForwardHistoryDao;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class ForwardManager {
    /**
     * This limit is used both for trimming after each save or pin change and for the number of
     * unpinned rows read back.
     */
    public static final int MAX_HISTORY_COUNT = 30;

    /**
     * A null group is ignored; otherwise the group is handled as a one-element list.
     */
    public void forwardGroup(Context context, Group group) {
        if (group != null) {
            List<Group> groups = new ArrayList<Group>();
            groups.add(group);
            forwardGroups(context, groups);
        }
    }

    public void forwardGroups(Context context, List<Group> groups) {
        // A null context or a null or empty list does nothing. Any exception, including a missing
        // session user, is caught and printed, so rows saved before the failure stay saved.
        if (context != null && groups != null && !groups.isEmpty()) {
            try {
                String userId = SessionManager.getInstance(context).getCurrentUser()
                        .getId();
                for (Group group : groups) {
                    ForwardHistory forwardHistory = new ForwardHistory();
                    forwardHistory.setUserId(userId);
                    // Group forwards are stored with target type 1, while recordGroups stores the
                    // same data under type 5, so the two kinds of rows for one group are kept
                    // apart.
                    forwardHistory.setTargetType(1);
                    forwardHistory.setId(group.getId());
                    forwardHistory.setJson(JsonParser.getInstance().toJson(group));
                    forwardHistory.setUpdateTime(System.currentTimeMillis());
                    saveHistory(context, forwardHistory);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Identical to forwardGroups except for the target type, so both methods must be changed
     * together when the row layout changes.
     */
    public void recordGroups(Context context, List<Group> groups) {
        if (context != null && groups != null && !groups.isEmpty()) {
            try {
                String userId = SessionManager.getInstance(context).getCurrentUser()
                        .getId();
                for (Group group : groups) {
                    ForwardHistory forwardHistory = new ForwardHistory();
                    forwardHistory.setUserId(userId);
                    forwardHistory.setTargetType(5);
                    forwardHistory.setId(group.getId());
                    forwardHistory.setJson(JsonParser.getInstance().toJson(group));
                    forwardHistory.setUpdateTime(System.currentTimeMillis());
                    saveHistory(context, forwardHistory);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void forwardNoteBook(Context context, NoteBook noteBook) {
        List<NoteBook> noteBooks = new ArrayList<NoteBook>();
        noteBooks.add(noteBook);
        forwardNoteBooks(context, noteBooks);
    }

    /**
     * Unlike the group methods there is no null check and no catch here, so a missing session user
     * or a null notebook throws to the caller.
     */
    public void forwardNoteBooks(Context context, List<NoteBook> noteBooks) {
        String userId = SessionManager.getInstance(context).getCurrentUser()
                .getId();
        for (NoteBook noteBook : noteBooks) {
            ForwardHistory forwardHistory = new ForwardHistory();
            forwardHistory.setUserId(userId);
            forwardHistory.setTargetType(2);
            // Notebooks are keyed by their cid and stored with target type 2.
            forwardHistory.setId(noteBook.getCid());
            forwardHistory.setJson(JsonParser.getInstance().toJson(noteBook));
            forwardHistory.setUpdateTime(System.currentTimeMillis());
            saveHistory(context, forwardHistory);
        }
    }

    public void forwardConversation(Context context, ConversationInfo conversation) {
        try {
            String userId = SessionManager.getInstance(context).getCurrentUser()
                    .getId();
            ForwardHistory historyChat = new ForwardHistory();
            historyChat.setUserId(userId);
            // Conversations use type 3 and their own toJsonStr serialisation;
            // removeConversationHistory relies on the same type code.
            historyChat.setTargetType(3);
            historyChat.setId(conversation.getId());
            historyChat.setJson(conversation.toJsonStr());
            historyChat.setUpdateTime(System.currentTimeMillis());
            saveHistory(context, historyChat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forwardResource(Context context, Resource resource) {
        try {
            String userId = SessionManager.getInstance(context).getCurrentUser()
                    .getId();
            ForwardHistory historyChat = new ForwardHistory();
            historyChat.setUserId(userId);
            historyChat.setTargetType(4);
            historyChat.setUpdateTime(System.currentTimeMillis());
            // The key joins cataid and key, so cataid "12" and key "abc" give "12_abc".
            historyChat.setId(resource.getCataid() + "_" + resource.getKey());
            historyChat.setJson(JsonParser.getInstance().toJson(resource));
            saveHistory(context, historyChat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works as an upsert. A pinned row (topSign not 0) keeps its pin and its order number. An
     * unpinned or new row gets the DAO's next order number, so forwarding the same target again
     * re-places it among the unpinned rows by that number.
     */
    private void saveHistory(Context context, ForwardHistory forwardHistory) {
        ForwardHistoryDao dao = new ForwardHistoryDao(context);
        ForwardHistory dbVo = dao.find(forwardHistory.getUserId(), forwardHistory.getId(),
                forwardHistory.getTargetType());
        if (dbVo != null) {
            forwardHistory.setTopSign(dbVo.getTopSign());
            if (dbVo.getTopSign() == 0) {
                forwardHistory.setOrderNumber(dao.getNextOrderNumber(forwardHistory.getUserId()));
            } else {
                forwardHistory.setOrderNumber(dbVo.getOrderNumber());
            }
        } else {
            forwardHistory.setTopSign(0);
            forwardHistory.setOrderNumber(dao.getNextOrderNumber(forwardHistory.getUserId()));
        }
        // The old row and any row under the new key are deleted before the insert, so one row per
        // user, id and type remains. When a row was found both deletes use the same key; the
        // second delete covers the case where none was found.
        if (dbVo != null) {
            dao.delete(dbVo.getUserId(), dbVo.getId(), dbVo.getTargetType());
        }
        dao.delete(forwardHistory.getUserId(), forwardHistory.getId(),
                forwardHistory.getTargetType());
        dao.insert(forwardHistory);
        // Trimming runs after the insert, so the new row counts against the limit.
        trimHistory(context, forwardHistory.getUserId(), MAX_HISTORY_COUNT);
    }

    private void trimHistory(Context context, String userId, int max) {
        ForwardHistoryDao dao = new ForwardHistoryDao(context);
        dao.trim(userId, max);
    }

    /**
     * Returns the DAO's delete result for the row's own user, id and type.
     */
    public int removeHistory(Context context, ForwardHistory forwardHistory) {
        ForwardHistoryDao dao = new ForwardHistoryDao(context);
        return dao.delete(forwardHistory.getUserId(), forwardHistory.getId(),
                forwardHistory.getTargetType());
    }

    public int removeHistoryByTarget(Context context, String userId, String mid,
            int targetType) {
        ForwardHistoryDao dao = new ForwardHistoryDao(context);
        return dao.delete(userId, mid, targetType);
    }

    /**
     * Deletes the current user's conversation row for cid, using conversation target type 3.
     */
    public int removeConversationHistory(Context context, String cid) {
        SessionManager sessionManager = SessionManager.getInstance(context);
        String uid = sessionManager.getCurrentUser().getId();
        ForwardHistoryDao dao = new ForwardHistoryDao(context);
        return dao.delete(uid, cid, 3);
    }

    public List<ForwardHistory> getForwardHistory(Context context) {
        List<ForwardHistory> forwardHisList = new ArrayList<ForwardHistory>();
        String userId = SessionManager.getInstance(context).getCurrentUser()
                .getId();
        ForwardHistoryDao dao = new ForwardHistoryDao(context);
        // Pinned rows (topSign 1) are added first with a limit argument of 0, then unpinned rows
        // with MAX_HISTORY_COUNT, so pinned entries always lead the returned list.
        forwardHisList.addAll(dao.queryByTopSign(userId, 1, 0));
        forwardHisList.addAll(dao.queryByTopSign(userId, 0,
                MAX_HISTORY_COUNT));
        return forwardHisList;
    }

    public List<ForwardHistory> getHistoryByType(Context context, int targetType,
            int limit) {
        String userId = SessionManager.getInstance(context).getCurrentUser()
                .getId();
        ForwardHistoryDao dao = new ForwardHistoryDao(context);
        return dao.queryByType(userId, targetType, limit);
    }

    /**
     * 获取指定target类型的记录集合
     */
    public List<ForwardHistory> getHistoryByTypes(Context context, int[] targetTypes, int limit) {
        String userId = SessionManager.getInstance(context).getCurrentUser()
                .getId();
        ForwardHistoryDao dao = new ForwardHistoryDao(context);
        return dao.queryByTypes(userId, targetTypes, limit);
    }


    /**
     * The user id comes from userInfo, not from the history row, so a row is removed under that
     * user even if the row holds a different one.
     */
    public void removeUserHistory(Context context, UserInfo userInfo,
            ForwardHistory forwardHistory) {
        ForwardHistoryDao dao = new ForwardHistoryDao(context);
        dao.delete(userInfo.getId(), forwardHistory.getId(), forwardHistory.getTargetType());
    }

    /**
     * Does nothing when no stored row matches. If the stored row is unpinned and the request pins
     * it, the row takes the next pinned order number. If the stored row is pinned, it takes the
     * next regular order number whatever the request says. If both are unpinned, the row keeps the
     * order number the caller set. The stored row is then replaced by the caller's object,
     * including its topSign, and the history is trimmed.
     */
    public void updateHistoryTop(Context context, ForwardHistory forwardHistory) {
        ForwardHistoryDao dao = new ForwardHistoryDao(context);
        ForwardHistory dbVo = dao.find(forwardHistory.getUserId(), forwardHistory.getId(),
                forwardHistory.getTargetType());
        if (dbVo != null) {
            if (dbVo.getTopSign() == 0) {
                if (forwardHistory.getTopSign() == 1) {
                    forwardHistory.setOrderNumber(dao.getNextTopOrderNumber(forwardHistory.getUserId()));
                }
            } else {
                forwardHistory.setOrderNumber(dao.getNextOrderNumber(forwardHistory.getUserId()));

            }
            dao.delete(dbVo.getUserId(), dbVo.getId(), dbVo.getTargetType());
            dao.insert(forwardHistory);
            dao.trim(forwardHistory.getUserId(),
                    MAX_HISTORY_COUNT);
        }
    }

}
