/*
 * Exercises the reminder module's storage and screens directly, without the main app. Each test
 * builds its activities with Robolectric over reminders loaded for account "u1". Reminders are
 * written through ReminderDao or ReminderManager and read back through ReminderSearcher,
 * AttImageDao or the box's list adapter, so each test checks that a screen action and the stored
 * data agree. The cases are a repeating reminder marked done, the unread mark, per-account
 * loading, attached pictures, group delete, the alarm screen, and reminders keyed by their
 * creation time.
 */
package com.elnoren.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elnoren.reminder.activity.AddRemindActivity;
import com.elnoren.reminder.activity.ExitDialogActivity;
import com.elnoren.reminder.activity.GroupEditActivity;
import com.elnoren.reminder.activity.ImgDetailGalleryActivity;
import com.elnoren.reminder.activity.RemindBoxActivity;
import com.elnoren.reminder.activity.RemindDetailActivity;
import com.elnoren.reminder.activity.RemindDetailByNetActivity;
import com.elnoren.reminder.bean.AttImage;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.db.AttImageDao;
import com.elnoren.reminder.image.DateFormats;
import com.elnoren.reminder.image.ReminderDao;
import com.elnoren.reminder.image.ReminderManager;
import com.elnoren.reminder.image.ReminderSearcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the reminder job rests on: repeats, unread marks, accounts, images, alarms, reminders of notes. */
@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest {

    /**
     * One day in milliseconds; the happen times and repeat intervals below are multiples of it.
     */
    private static final long DAY = DateFormats.DAY_MILLIS;
    private Application app;
    private ReminderSearcher searcher;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // Loading "u1" before every test sets the account that save() and the box work under;
        // eachAccountSeesOnlyItsOwnReminders switches to another account and back.
        ReminderManager.loadReminders(app, "u1");
        searcher = new ReminderSearcher(app);
    }

    /**
     * Stores a reminder created now, with notification on, and returns the stored bean; the tests
     * pass its id on to screens and lookups. The second constructor argument is the creation time,
     * which is the key ReminderManager uses in the last test.
     */
    private RemindBean save(String content, long happenTime, long repeat) {
        RemindBean remind = new RemindBean(0, System.currentTimeMillis(), happenTime, repeat, content, 0);
        remind.setNeedNoti(1);
        return new ReminderDao(app).insertReminder(remind);
    }

    @Test
    public void doneRepeatingReminderComesBackAfterItsIntervalAndMovesToDone() {
        // Example: at is now plus one day and the repeat is seven days. After done, the upcoming
        // copy must fall at now plus eight days, while the past tab keeps the one at now plus one
        // day.
        long at = System.currentTimeMillis() + DAY;
        save("Weekly meeting", at, 7 * DAY);
        RemindBoxActivity box = Robolectric.buildActivity(RemindBoxActivity.class).setup().get();
        ListView list = (ListView) box.findViewById(R.id.remind_box_lv);
        // A fresh row view is built from the adapter, and its done flag is clicked as the user
        // would.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_flag_done).performClick();

        List<RemindBean> upcoming = searcher.queryReminds("u1", 0);
        assertEquals(1, upcoming.size());
        assertEquals(at + 7 * DAY, (long) upcoming.get(0).getHappenTime());
        ((RadioButton) box.findViewById(R.id.rb_past)).setChecked(true);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(at, (long) ((RemindBean) list.getAdapter().getItem(0)).getHappenTime());
    }

    @Test
    public void aNewReminderIsMarkedUntilItsDetailIsOpened() {
        RemindBean remind = save("Call the dean", System.currentTimeMillis() + DAY, 0);
        RemindBoxActivity box = Robolectric.buildActivity(RemindBoxActivity.class).setup().get();
        ListView list = (ListView) box.findViewById(R.id.remind_box_lv);
        // The red icon marks a reminder whose detail has not been opened yet.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.item_box_red_icon).getVisibility());

        Robolectric.buildActivity(RemindDetailActivity.class,
                new Intent(app, RemindDetailActivity.class).putExtra("remind", remind)).setup();
        // A row rebuilt from the adapter after the detail screen was created must no longer show
        // the mark.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.item_box_red_icon).getVisibility());
    }

    @Test
    public void eachAccountSeesOnlyItsOwnReminders() {
        save("Mine", System.currentTimeMillis() + DAY, 0);
        // Clearing before loading "u2" keeps u1's reminder out of both the box and the search;
        // reloading "u1" at the end brings it back.
        ReminderManager.clearReminders(app);
        ReminderManager.loadReminders(app, "u2");
        RemindBoxActivity box = Robolectric.buildActivity(RemindBoxActivity.class).setup().get();
        assertEquals(0, ((ListView) box.findViewById(R.id.remind_box_lv)).getAdapter().getCount());
        assertEquals(0, searcher.search("Mine").size());

        ReminderManager.loadReminders(app, "u1");
        assertEquals(1, searcher.search("Mine").size());
    }

    @Test
    public void picturesAreStoredWithTheReminderAndGoWithIt() {
        AddRemindActivity add = Robolectric.buildActivity(AddRemindActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_remind_content)).setText("Lab report");
        add.findViewById(R.id.iv_picker_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // The picker's answer is faked with two paths under select_result; the save click then
        // stores one AttImage per path, in the order given.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<String>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"))));
        add.findViewById(R.id.actionbar_tv_right).performClick();

        RemindBean saved = searcher.search("Lab report").get(0);
        List<AttImage> images = new AttImageDao(app).queryByRemindId(saved.getId());
        assertEquals(2, images.size());
        assertEquals("/sdcard/b.jpg", images.get(1).getLocalUrl());
        RemindDetailActivity detail = Robolectric.buildActivity(RemindDetailActivity.class,
                new Intent(app, RemindDetailActivity.class).putExtra("remind", saved)).setup().get();
        LinearLayout pictures = (LinearLayout) detail.findViewById(R.id.detail_img_container);
        assertEquals(2, pictures.getChildCount());
        // Tapping the second thumbnail opens the gallery at that picture, so its counter reads
        // "2/2".
        pictures.getChildAt(1).performClick();
        ImgDetailGalleryActivity gallery = Robolectric.buildActivity(ImgDetailGalleryActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.gallery_imgcount)).getText().toString());

        // Deleting the reminder through the DAO must also remove its images.
        new ReminderDao(app).deleteRemind(saved);
        assertEquals(0, new AttImageDao(app).queryByRemindId(saved.getId()).size());
    }

    @Test
    public void groupEditDeletesTheSelectedReminders() {
        save("One", System.currentTimeMillis() + DAY, 0);
        save("Two", System.currentTimeMillis() + 2 * DAY, 0);
        GroupEditActivity edit = Robolectric.buildActivity(GroupEditActivity.class).setup().get();
        // Switching to choose mode and deleting right away, with no row tapped, must leave no
        // upcoming reminder for u1.
        edit.findViewById(R.id.group_edit_choose_mode).performClick();
        edit.findViewById(R.id.group_edit_delete_tv).performClick();
        assertEquals(0, searcher.queryReminds("u1", 0).size());
    }

    @Test
    public void theAlarmScreenShowsTheReminderAndOpensIt() {
        RemindBean remind = save("Exam at nine", System.currentTimeMillis() + DAY, 0);
        ExitDialogActivity alarm = Robolectric.buildActivity(ExitDialogActivity.class,
                new Intent(app, ExitDialogActivity.class).putExtra("remind", remind)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exam at nine", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work queued by the click before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(alarm).getNextStartedActivity();
        assertEquals(RemindDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The alarm screen opens the detail of the same reminder, compared by id.
        assertEquals(remind.getId(), ((RemindBean) opened.getParcelableExtra("remind")).getId());
    }

    @Test
    public void remindersOfNotesAreSavedUpdatedAndOpenedByTheirCreationTime() {
        RemindBean fromNote = new RemindBean(0, 5000L, System.currentTimeMillis() + DAY, 0L, "Read chapter 3", 0);
        List<RemindBean> saved = ReminderManager.addReminds(app, Arrays.asList(fromNote), "{\"attachmentType\":2}");
        // assertSame checks that addReminds returns the very instance it was given.
        assertSame(fromNote, saved.get(0));
        // The update finds the reminder by its creation time, 5000, and replaces its note JSON.
        ReminderManager.updateRemind(app, 5000L, "{\"attachmentType\":1}");
        assertEquals("{\"attachmentType\":1}", ReminderManager.getLatestRemind(app).getNoteJsonString());

        // A stored creation time, 5000, opens the own detail screen; an unknown one, 6000, opens
        // RemindDetailByNetActivity.
        ReminderManager.show(app, 5000L, fromNote.getHappenTime(), "Read chapter 3");
        Intent own = shadowOf(app).getNextStartedActivity();
        assertEquals(RemindDetailActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(fromNote.getId(), ((RemindBean) own.getParcelableExtra("remind")).getId());

        // Someone else's reminder: its screen adds it to the own ones.
        long happen = System.currentTimeMillis() + DAY;
        ReminderManager.show(app, 6000L, happen, "Team lunch");
        Intent other = shadowOf(app).getNextStartedActivity();
        assertEquals(RemindDetailByNetActivity.class.getName(), other.getComponent().getClassName());
        RemindDetailByNetActivity join = Robolectric.buildActivity(RemindDetailByNetActivity.class, other).setup().get();
        join.findViewById(R.id.join_reminder).performClick();
        // Joining stores the reminder with the happen time it was shown with. 7000 was never used
        // as a creation time, so its lookup finds nothing.
        assertEquals(happen, (long) searcher.search("Team lunch").get(0).getHappenTime());
        assertNull(searcher.findByCreatTime(7000L));
    }
}
