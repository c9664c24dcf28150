package com.elnoren.mobile.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.mobile.feedback.data.FeedbackDatabase;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.settings.SettingsActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Reply;
import example.learning.server.StandInServer;

import org.json.JSONObject;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The old settings screen; the feedback screen keeps the messages in tb_feedback and talks to
 * the maker's server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void startServer() throws Exception {
        // A guest: the session may hold a user another test signed in.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aMessageIsStoredSentAndTheReplyArrivesOnTheNextVisit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<FeedbackActivity> first = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity activity = first.get();
        ((EditText) activity.findViewById(R.id.etFeedbackMsg)).setText("The reader crashes on page 3");
        activity.findViewById(R.id.btnSendMsg).performClick();

        final FeedbackDatabase db = new FeedbackDatabase(context);
        waitFor(() -> stateOf(db, "The reader crashes on page 3") == 0);
        JSONObject sent = StandInServer.get().store().list("feedback").get(0);
        assertEquals("The reader crashes on page 3", sent.getString("content"));
        String ssid = context.getSharedPreferences("gartetor", Context.MODE_PRIVATE).getString("feedback_ssid", "");
        assertEquals(sent.getString("owner"), ssid);
        first.pause().stop().destroy();

        // With the ssid the server handed out, the next visit syncs and stores the reply.
        ActivityController<FeedbackActivity> second = Robolectric.buildActivity(FeedbackActivity.class).setup();
        waitFor(() -> stateOf(db, "Thanks for your feedback, we will look into it.") == 0);
        waitFor(() -> {
            ListView list = (ListView) second.get().findViewById(R.id.elvFeedbackMsg);
            return list.getAdapter().getCount() >= 3;
        });
    }

    /**
     * A message the server refuses is kept as failed, and one left sending by an earlier run is
     * kept as failed once the next visit has synced: both can be resent.
     */
    @Test
    public void aMessageNotSentIsKeptFailed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final FeedbackDatabase db = new FeedbackDatabase(context);
        StandInServer.get().route("http://mobile.learning.example/apis/feedback/send", request -> Reply.status(500, "busy"));
        ActivityController<FeedbackActivity> first = Robolectric.buildActivity(FeedbackActivity.class).setup();
        ((EditText) first.get().findViewById(R.id.etFeedbackMsg)).setText("Is anyone there");
        first.get().findViewById(R.id.btnSendMsg).performClick();
        waitFor(() -> stateOf(db, "Is anyone there") == 2);
        first.pause().stop().destroy();

        // The app was closed while this one was sending; the next visit syncs (an ssid is held).
        FeedbackMessage left = new FeedbackMessage();
        left.setContent("Sent as the app closed");
        left.setMediaType(FeedbackActivity.MEDIA_TYPE_TEXT);
        left.setOwner("guest");
        left.setSchoolId("");
        left.setTime(System.currentTimeMillis());
        left.setState(1);
        db.insertMessage(left);
        context.getSharedPreferences("gartetor", Context.MODE_PRIVATE).edit().putString("feedback_ssid", "ssid-1").commit();
        ActivityController<FeedbackActivity> second = Robolectric.buildActivity(FeedbackActivity.class).setup();
        waitFor(() -> second.get().findViewById(io.vov.vitamio.R.id.pbLoading).getVisibility() != View.VISIBLE);
        assertEquals(2, stateOf(db, "Sent as the app closed"));
    }

    /** A touch on the list while the message is being written hides the keyboard and the panel. */
    @Test
    public void aTouchOnTheListWhileWritingHidesTheKeyboard() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.etFeedbackMsg);
        input.requestFocus();
        ListView list = (ListView) activity.findViewById(R.id.elvFeedbackMsg);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(input.hasFocus());
        assertEquals(View.GONE, activity.findViewById(R.id.rlBottomPanle).getVisibility());
    }

    /** The old settings screen's style row: the style picked is kept, and leaving reports the change. */
    @Test
    public void aPickedStyleIsKeptAndReported() throws Exception {
        // The device's brightness, which every phone's settings hold.
        ContentResolver settingsOf = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(settingsOf, Settings.System.SCREEN_BRIGHTNESS, 128);
        Settings.System.putInt(settingsOf, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.rbRedStyle).performClick();
        assertEquals(3, ReadTimeRecorder.getDisplayMode(settings));
        settings.onBackPressed();
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("isUpdate", false));
    }

    private static int stateOf(FeedbackDatabase db, String content) {
        List<FeedbackMessage> messages = db.getMessages("", "guest");
        for (FeedbackMessage m : messages) {
            if (content.equals(m.getContent())) {
                return m.getState();
            }
        }
        return -1;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
