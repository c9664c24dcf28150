package com.elnoren.reminder.image;

import android.content.Context;
import android.database.Cursor;

import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.db.ReminderDbHelper;

import java.util.ArrayList;

/**
 * Queries of the reminder table. The database is opened on each query, so an instance may be made
 * before its activity is created.
 */
public class ReminderSearcher {

    private static final String[] COLUMNS = {"_id", "creat_time", "happen_time", "remind_time", "content",
            "is_read", "need_noti", "note_json"};

    private final Context context;

    public ReminderSearcher(Context context) {
        this.context = context;
    }

    /**
     * Reminders of the account: flag 0 those not done yet, 1 those done.
     */
    public ArrayList<RemindBean> queryReminds(String account, int flag) {
        return query("account = ? AND is_read = ?", new String[]{account, String.valueOf(flag)}, "happen_time DESC");
    }

    /** Reminders of the current account whose content contains the keyword. */
    public ArrayList<RemindBean> search(String keyword) {
        return query("account = ? AND content LIKE ?",
                new String[]{ReminderManager.getAccount(context), "%" + keyword + "%"}, "happen_time DESC");
    }

    /** 1 while the reminder has not been opened since it was saved, else 0. */
    public int countUnread(int id) {
        Cursor cursor = ReminderDbHelper.open(context).rawQuery(
                "SELECT COUNT(*) FROM " + ReminderDbHelper.TABLE_REMINDER + " WHERE _id = ? AND status = 1",
                new String[]{String.valueOf(id)});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The reminder created at creatTime, or null. */
    public RemindBean findByCreatTime(long creatTime) {
        ArrayList<RemindBean> list = query("creat_time = ?", new String[]{String.valueOf(creatTime)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The last reminder created under the current account, or null. */
    public RemindBean getLatest() {
        ArrayList<RemindBean> list = query("account = ?", new String[]{ReminderManager.getAccount(context)},
                "creat_time DESC LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    private ArrayList<RemindBean> query(String selection, String[] args, String orderBy) {
        ArrayList<RemindBean> reminds = new ArrayList<RemindBean>();
        Cursor cursor = ReminderDbHelper.open(context).query(ReminderDbHelper.TABLE_REMINDER, COLUMNS,
                selection, args, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                RemindBean remind = new RemindBean(cursor.getInt(0), cursor.getLong(1), cursor.getLong(2),
                        cursor.getLong(3), cursor.getString(4), cursor.getInt(5));
                remind.setNeedNoti(cursor.getInt(6));
                remind.setNoteJsonString(cursor.getString(7));
                reminds.add(remind);
            }
        } finally {
            cursor.close();
        }
        return reminds;
    }
}
