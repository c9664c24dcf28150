package com.elnoren.reminder.image;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.reminder.activity.ExitDialogActivity;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.db.AttImageDao;
import com.elnoren.reminder.db.ReminderDbHelper;

import java.util.List;

/**
 * Writes reminders to the reminder table of the current account, and keeps an alarm set for each
 * one that is to notify: at its happen time the alarm opens ExitDialogActivity.
 */
public class ReminderDao {

    private final Context context;

    public ReminderDao(Context context) {
        this.context = context;
    }

    /**
     * Inserts the reminder as unseen (status 1) and returns it with its new id.
     */
    public RemindBean insertReminder(RemindBean remind) {
        ContentValues values = toValues(remind);
        values.put("account", ReminderManager.getAccount(context));
        values.put("status", 1);
        remind.setId((int) ReminderDbHelper.open(context).insert(ReminderDbHelper.TABLE_REMINDER, null, values));
        setAlarm(remind);
        return remind;
    }

    public void updateReminder(RemindBean remind) {
        ReminderDbHelper.open(context).update(ReminderDbHelper.TABLE_REMINDER, toValues(remind), "_id = ?",
                new String[]{String.valueOf(remind.getId())});
        setAlarm(remind);
    }

    /** A reminder marked read (done) no longer notifies. */
    public void updateReadState(RemindBean remind, int isRead) {
        remind.setIsRead(isRead);
        ContentValues values = new ContentValues();
        values.put("is_read", isRead);
        ReminderDbHelper.open(context).update(ReminderDbHelper.TABLE_REMINDER, values, "_id = ?",
                new String[]{String.valueOf(remind.getId())});
        setAlarm(remind);
    }

    /** Status 1 marks a reminder not yet seen, 0 one that was opened. */
    public void updateStatus(int id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        ReminderDbHelper.open(context).update(ReminderDbHelper.TABLE_REMINDER, values, "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /** Attaches the given attachment JSON to the reminder created at creatTime. */
    public void updateNoteJson(long creatTime, String noteJson) {
        ContentValues values = new ContentValues();
        values.put("note_json", noteJson);
        ReminderDbHelper.open(context).update(ReminderDbHelper.TABLE_REMINDER, values, "creat_time = ?",
                new String[]{String.valueOf(creatTime)});
    }

    /** Deletes the reminder with its images and its alarm. */
    public void deleteRemind(RemindBean remind) {
        ReminderDbHelper.open(context).delete(ReminderDbHelper.TABLE_REMINDER, "_id = ?",
                new String[]{String.valueOf(remind.getId())});
        new AttImageDao(context).deleteByReminderId(remind.getId());
        cancelAlarm(remind.getId());
    }

    public void deleteReminders(List<RemindBean> reminds) {
        SQLiteDatabase db = ReminderDbHelper.open(context);
        db.beginTransaction();
        try {
            for (RemindBean remind : reminds) {
                deleteRemind(remind);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static ContentValues toValues(RemindBean remind) {
        ContentValues values = new ContentValues();
        values.put("creat_time", remind.getCreatTime());
        values.put("happen_time", remind.getHappenTime());
        values.put("remind_time", remind.getRemindTime());
        values.put("content", remind.getRemindContent());
        values.put("is_read", remind.getIsRead());
        values.put("need_noti", remind.getNeedNoti());
        values.put("note_json", remind.getNoteJsonString());
        return values;
    }

    /** Sets the alarm of a reminder that notifies, is not done and lies ahead; else cancels it. */
    private void setAlarm(RemindBean remind) {
        if (remind.getNeedNoti() == 0 || remind.getIsRead() != 0 || remind.getHappenTime() == null
                || remind.getHappenTime() <= System.currentTimeMillis()) {
            cancelAlarm(remind.getId());
            return;
        }
        Intent intent = new Intent(context, ExitDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("remind", remind);
        PendingIntent pending = PendingIntent.getActivity(context, remind.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, remind.getHappenTime(), pending);
    }

    private void cancelAlarm(int id) {
        Intent intent = new Intent(context, ExitDialogActivity.class);
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pending != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
            pending.cancel();
        }
    }
}
