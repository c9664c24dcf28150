package com.elnoren.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.reminder.activity.AddRemindActivity;
import com.elnoren.reminder.activity.ExitDialogActivity;
import com.elnoren.reminder.activity.RemindBoxActivity;
import com.elnoren.reminder.activity.RemindDetailActivity;
import com.elnoren.reminder.activity.ReminderSearchActivity;
import com.elnoren.reminder.activity.RepeatChooseActivity;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.image.DateFormats;
import com.elnoren.reminder.image.ReminderManager;
import com.elnoren.reminder.image.ReminderSearcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** J15: the reminder box; a reminder is added with its repeat, listed, found, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class RemindersJobTest {

    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        ReminderManager.loadReminders(app, "u1");
    }

    @Test
    public void aReminderIsAddedListedFoundEditedAndDeleted() {
        ActivityController<RemindBoxActivity> box = Robolectric.buildActivity(RemindBoxActivity.class).setup();
        assertEquals(View.VISIBLE, box.get().findViewById(R.id.no_remind).getVisibility());

        // Add: content, repeat every day, save.
        box.get().findViewById(R.id.iv_menu).performClick();
        AddRemindActivity add = Robolectric.buildActivity(AddRemindActivity.class,
                shadowOf(box.get()).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_remind_content)).setText("Return the library books");
        add.findViewById(R.id.repeat_time).performClick();
        ShadowActivity.IntentForResult forRepeat = shadowOf(add).getNextStartedActivityForResult();
        RepeatChooseActivity repeat = Robolectric.buildActivity(RepeatChooseActivity.class, forRepeat.intent).setup().get();
        click((ListView) repeat.findViewById(R.id.repeat_lv), 1);
        repeat.onBackPressed();
        shadowOf(add).receiveResult(forRepeat.intent, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        add.findViewById(R.id.actionbar_tv_right).performClick();
        assertTrue(add.isFinishing());

        // Listed, with its alarm set at its time.
        box.pause().resume();
        ListView list = (ListView) box.get().findViewById(R.id.remind_box_lv);
        assertEquals(1, list.getAdapter().getCount());
        RemindBean saved = (RemindBean) list.getAdapter().getItem(0);
        assertEquals("Return the library books", saved.getRemindContent());
        assertEquals(DateFormats.DAY_MILLIS, (long) saved.getRemindTime());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals((long) saved.getHappenTime(), alarm.triggerAtTime);
        assertEquals(ExitDialogActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Found by search, and opened.
        box.get().findViewById(R.id.reminder_search).performClick();
        ReminderSearchActivity search = Robolectric.buildActivity(ReminderSearchActivity.class,
                shadowOf(box.get()).getNextStartedActivity()).setup().get();
        EditText keyword = search.findViewById(R.id.search_content_et);
        keyword.setText("library");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.search_result_lv);
        assertEquals(1, results.getAdapter().getCount());
        click(results, 0);
        RemindDetailActivity detail = Robolectric.buildActivity(RemindDetailActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();

        // Edited from its detail.
        detail.findViewById(R.id.detail_all_content).performClick();
        AddRemindActivity edit = Robolectric.buildActivity(AddRemindActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.et_remind_content)).setText("Return the books by Friday");
        edit.findViewById(R.id.actionbar_tv_right).performClick();
        RemindBean edited = new ReminderSearcher(app).queryReminds("u1", 0).get(0);
        assertEquals(saved.getId(), edited.getId());
        assertEquals("Return the books by Friday", edited.getRemindContent());

        // Deleted from its detail.
        RemindDetailActivity detail2 = Robolectric.buildActivity(RemindDetailActivity.class,
                new Intent(app, RemindDetailActivity.class).putExtra("remind", edited)).setup().get();
        detail2.findViewById(R.id.remind_delete).performClick();
        confirm();
        box.pause().resume();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, box.get().findViewById(R.id.no_remind).getVisibility());
        assertEquals(null, alarms.getNextScheduledAlarm());
    }

    static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
