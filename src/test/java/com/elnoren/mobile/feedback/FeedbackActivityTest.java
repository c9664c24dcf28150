package com.elnoren.mobile.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.mobile.RoutedServer;
import com.elnoren.mobile.feedback.data.FeedbackDatabase;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;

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

/** J52: the feedback screen keeps the messages in tb_feedback and talks to the maker's server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private RoutedServer server;

    @Before
    public void startServer() throws Exception {
        // A guest: the session may hold a user another test signed in.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server = new RoutedServer()
                .reply("/apis/feedback/send", "{\"result\":1,\"msg\":{\"id\":77,\"inserttime\":1700000000000,\"ssid\":\"s-1\"}}")
                .reply("/apis/feedback/state", "{\"result\":1}")
                .reply("/apis/feedback/list", "{\"result\":1,\"msg\":[{\"id\":78,\"type\":2,\"content\":\"Thanks, we are on it\",\"inserttime\":1700000001000}]}");
    }

    @After
    public void stopServer() {
        server.close();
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
        RoutedServer.Request sent = server.requestsTo("/apis/feedback/send").get(0);
        assertEquals("POST", sent.method);
        assertTrue(sent.body.contains("The reader crashes on page 3"));
        assertEquals("s-1", context.getSharedPreferences("gartetor", Context.MODE_PRIVATE)
                .getString("feedback_ssid", ""));
        first.pause().stop().destroy();

        // With the ssid the server handed out, the next visit syncs and stores the reply.
        ActivityController<FeedbackActivity> second = Robolectric.buildActivity(FeedbackActivity.class).setup();
        waitFor(() -> stateOf(db, "Thanks, we are on it") == 0);
        assertTrue(server.requestsTo("/apis/feedback/list").get(0).uri.contains("ssid=s-1"));
        waitFor(() -> {
            ListView list = (ListView) second.get().findViewById(R.id.elvFeedbackMsg);
            return list.getAdapter().getCount() >= 3;
        });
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
