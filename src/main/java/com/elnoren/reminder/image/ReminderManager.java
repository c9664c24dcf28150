package com.elnoren.reminder.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.reminder.activity.RemindDetailActivity;
import com.elnoren.reminder.activity.RemindDetailByNetActivity;
import com.elnoren.reminder.bean.RemindBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * What the rest of the app does with reminders: keeps the account they belong to, saves the
 * reminders attached to notes and notices, and opens a reminder.
 */
public class ReminderManager {

    private static final String PREFS = "accountInfo";
    private static final String KEY_ACCOUNT = "account";

    /** At login: the user's reminders are the ones listed from now on. */
    public static void loadReminders(Context context, String uid) {
        DateFormats.currentAccount = uid == null ? "" : uid;
        new AccountPrefs(context, PREFS).putString(KEY_ACCOUNT, DateFormats.currentAccount);
    }

    /** At logout: no account's reminders are listed any more. */
    public static void clearReminders(Context context) {
        DateFormats.currentAccount = "";
        new AccountPrefs(context, PREFS).putString(KEY_ACCOUNT, "");
    }

    static String getAccount(Context context) {
        String account = new AccountPrefs(context, PREFS).getString(KEY_ACCOUNT);
        return TextUtils.isEmpty(account) ? DateFormats.currentAccount : account;
    }

    /**
     * Saves the reminders with the attachment JSON they belong to. The same bean objects come
     * back, each with its id.
     */
    public static List<RemindBean> addReminds(Context context, List<RemindBean> reminds, String noteJson) {
        ReminderDao dao = new ReminderDao(context);
        for (RemindBean remind : reminds) {
            remind.setNoteJsonString(noteJson);
            dao.insertReminder(remind);
        }
        return reminds;
    }

    public static List<RemindBean> saveReminds(Context context, List<RemindBean> reminds, String noteJson) {
        return addReminds(context, reminds, noteJson);
    }

    /** Gives the reminder created at creatTime a new attachment JSON. */
    public static void updateRemind(Context context, Long creatTime, String noteJson) {
        new ReminderDao(context).updateNoteJson(creatTime, noteJson);
    }

    public static void updateRemindContent(Context context, long creatTime, String noteJson) {
        updateRemind(context, creatTime, noteJson);
    }

    public static RemindBean getLatestRemind(Context context) {
        return new ReminderSearcher(context).getLatest();
    }

    /**
     * Opens a reminder: one kept on this device shows its detail; another one (sent by someone
     * else) shows the screen that adds it to the own reminders.
     */
    public static void show(Context context, long creatTime, long happenTime, String content) {
        RemindBean remind = new ReminderSearcher(context).findByCreatTime(creatTime);
        Intent intent;
        if (remind != null) {
            intent = new Intent(context, RemindDetailActivity.class);
            intent.putExtra("remind", remind);
        } else {
            intent = new Intent(context, RemindDetailByNetActivity.class);
            intent.putExtra("remindeContent", content);
            intent.putExtra("happenTime", happenTime);
            intent.putExtra("creatTime", creatTime);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openReminder(Context context, Long creatTime, Long happenTime, String content) {
        show(context, creatTime, happenTime, content);
    }

    /** Opens the reminder a web page describes as {"creatTime", "happenTime", "remindContent"}. */
    public static void openRemind(Activity activity, String json) {
        try {
            JSONObject object = new JSONObject(json);
            show(activity, object.optLong("creatTime"), object.optLong("happenTime"),
                    object.optString("remindContent"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
