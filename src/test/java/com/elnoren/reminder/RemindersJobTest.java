/*
 * Walks the reminder job from the signed-in main screen. The Messages tab's Reminders row opens
 * the box, and from there a reminder is added with a daily repeat, listed with its alarm, found by
 * search, edited and deleted. StartHarness opens each started intent as an activity. The box is
 * cycled through pause and resume before each time its list is read again.
 */
package com.elnoren.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.reminder.activity.AddRemindActivity;
import com.elnoren.reminder.activity.ExitDialogActivity;
import com.elnoren.reminder.activity.RemindBoxActivity;
import com.elnoren.reminder.activity.RemindDetailActivity;
import com.elnoren.reminder.activity.ReminderSearchActivity;
import com.elnoren.reminder.activity.RepeatChooseActivity;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.image.DateFormats;

import example.learning.server.StandInServer;

import org.junit.After;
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

/** From the program's start: the Messages tab's reminders row; a reminder is added with its repeat, listed, found, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class RemindersJobTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The session is a process-wide singleton: no user left from an earlier test.
        SessionManager.getInstance(app).logout();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aReminderIsAddedListedFoundEditedAndDeleted() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        // openRow scrolls the Messages list to the Reminders row and taps it; the next started
        // intent must open the box.
        openRow(StartHarness.tab(main, MainTabActivity.TAB_MESSAGE).getView(), "Reminders");
        Intent opened = StartHarness.nextStarted();
        assertEquals(RemindBoxActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<RemindBoxActivity> box = Robolectric.buildActivity(RemindBoxActivity.class, opened).setup();
        // With no reminders stored, the box shows its no_remind view.
        assertEquals(View.VISIBLE, box.get().findViewById(R.id.no_remind).getVisibility());

        // Add: content, repeat every day, save.
        box.get().findViewById(R.id.iv_menu).performClick();
        Activity add = StartHarness.openNext();
        assertTrue(add instanceof AddRemindActivity);
        ((EditText) add.findViewById(R.id.et_remind_content)).setText("Return the library books");
        add.findViewById(R.id.repeat_time).performClick();
        // The repeat screen is started for a result, opened by the harness, given item 1 and
        // closed with back.
        ShadowActivity.IntentForResult forRepeat = shadowOf(add).getNextStartedActivityForResult();
        Activity repeat = StartHarness.open(forRepeat.intent);
        assertTrue(repeat instanceof RepeatChooseActivity);
        click((ListView) repeat.findViewById(R.id.repeat_lv), 1);
        repeat.onBackPressed();
        // Robolectric does not carry one activity's result over to another, so the repeat screen's
        // result code and intent are handed to the add screen by hand.
        shadowOf(add).receiveResult(forRepeat.intent, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        add.findViewById(R.id.actionbar_tv_right).performClick();
        assertTrue(add.isFinishing());

        // Listed, with its alarm set at its time.
        box.pause().resume();
        ListView list = (ListView) box.get().findViewById(R.id.remind_box_lv);
        assertEquals(1, list.getAdapter().getCount());
        RemindBean saved = (RemindBean) list.getAdapter().getItem(0);
        assertEquals("Return the library books", saved.getRemindContent());
        // Item 1 of the repeat list gives a remind time of exactly one day.
        assertEquals(DateFormats.DAY_MILLIS, (long) saved.getRemindTime());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The next scheduled alarm fires at the saved happen time, and its PendingIntent starts
        // ExitDialogActivity.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals((long) saved.getHappenTime(), alarm.triggerAtTime);
        assertEquals(ExitDialogActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Found by search, and opened.
        box.get().findViewById(R.id.reminder_search).performClick();
        Activity search = StartHarness.openNext();
        assertTrue(search instanceof ReminderSearchActivity);
        EditText keyword = search.findViewById(R.id.search_content_et);
        keyword.setText("library");
        // The search is triggered through the keyboard's search action, as the user would do it.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.search_result_lv);
        assertEquals(1, results.getAdapter().getCount());
        click(results, 0);
        Activity detail = StartHarness.openNext();
        assertTrue(detail instanceof RemindDetailActivity);

        // Edited from its detail: the box lists it changed.
        detail.findViewById(R.id.detail_all_content).performClick();
        Activity edit = StartHarness.openNext();
        ((EditText) edit.findViewById(R.id.et_remind_content)).setText("Return the books by Friday");
        edit.findViewById(R.id.actionbar_tv_right).performClick();
        box.pause().resume();
        RemindBean edited = (RemindBean) list.getAdapter().getItem(0);
        // The same id with new content shows that the edit changed the stored reminder instead of
        // adding another one.
        assertEquals(saved.getId(), edited.getId());
        assertEquals("Return the books by Friday", edited.getRemindContent());

        // Deleted from its detail, opened from the box.
        click(list, 0);
        Activity detail2 = StartHarness.openNext();
        detail2.findViewById(R.id.remind_delete).performClick();
        // The delete asks for confirmation, which confirm() accepts.
        confirm();
        box.pause().resume();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, box.get().findViewById(R.id.no_remind).getVisibility());
        // With the reminder gone, its alarm must be gone too: no scheduled alarm remains.
        assertEquals(null, alarms.getNextScheduledAlarm());
    }

    /** Scrolls the Messages list to the row of the title, as the user does, and taps it. */
    public static void openRow(View tab, String title) throws Exception {
        ListView list = (ListView) tab.findViewById(R.id.listView);
        // The row may not be in the list yet, so the test waits until position finds it.
        StartHarness.waitFor("the row " + title, () -> position(list, title) >= 0);
        int position = position(list, title);
        // setSelection scrolls to the row, and the idle lets the list lay it out. The row's child
        // index is then its position minus the first visible one; for example, position 12 with 10
        // first visible is child 2.
        list.setSelection(position);
        StartHarness.idle(300);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // find matches by contains, so assertEquals checks that the row's text is exactly the
        // title.
        assertEquals(title, find(row, title).getText().toString());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Returns the first index whose item is a ConversationInfo with exactly this title, skipping
     * any other kind of item, or -1 if none matches.
     */
    static int position(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ConversationInfo && title.equals(((ConversationInfo) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** The shown text view whose text contains the text, or null. */
    static TextView find(View view, String text) {
        // A view that is not shown cuts its whole subtree out of the search.
        if (!view.isShown()) {
            return null;
        }
        // EditTexts are skipped, so typed text never counts as a match.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        // Children are searched depth first, in order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(ListView list, int position) {
        // A fresh view built from the adapter stands in for the row, and the position doubles as
        // the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button click queued before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
