package com.elnoren.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.chat.manager.ClazzListManager;
import com.elnoren.mobile.chat.ui.CourseChatActivity;
import com.elnoren.mobile.fanya.ui.PptImageFragment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J11, from the program's start: a course's chat and its lesson's slides, from the Messages tab's course row. */
@RunWith(RobolectricTestRunner.class)
public class CourseChatTest {

    @After
    public void tearDown() {
        // This runs after each test, so the next test's StandInServer.start begins from a stopped
        // server.
        StandInServer.stop();
    }

    @Test
    public void theCourseRowOpensTheClassChatWhereAnAnswerIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The session is a process-wide singleton, so this logs out any user left by an earlier
        // test before the server starts.
        SessionManager.getInstance(app).logout();
        StandInServer.start();
        StandInServer server = StandInServer.get();
        // Both accounts are signed in under the first unit the server lists.
        String unit = server.store().list("units").get(0).optString("id");
        JSONObject teacher = server.users().signIn("drli", unit);
        JSONObject alice = server.users().signIn(StartHarness.ACCOUNT, unit);

        // The teacher's class has a chat group (a course group), where she greets the class.
        EMClient.getInstance().init(app, new EMOptions());
        // The chat client logs in as the teacher with a throwaway password; the callback ignores
        // success and errors alike.
        EMClient.getInstance().login(teacher.optString("uid"), "x", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        // The group invites only Alice, and its description carries groupType 101.
        EMGroup group = EMClient.getInstance().groupManager().createGroup("Class A", "{\"groupType\":\"101\"}",
                new String[] {alice.optString("uid")}, null, null);
        EMMessage hello = EMMessage.createTxtSendMessage("Welcome, everyone", group.getGroupId());
        hello.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(hello);
        // The teacher is logged out of the shared chat client before Alice signs in through the
        // harness.
        EMClient.getInstance().logout(true);
        // Class 101 of course 201, named Optics, carries the group's id as its chatid; the
        // Messages tab row named Optics is what the test then looks for.
        server.store().add(CoursesRoutes.CLASSES, Json.object("id", "101", "name", "Class A", "courseid", "201",
                "chatid", group.getGroupId(), "isstart", true, "course", Json.object("id", "201", "name", "Optics")));
        // Her lesson is going on, with slides.
        server.store().add("openClasses", Json.object("chatId", group.getGroupId(), "id", 601, "bsid", 701,
                "clazzid", "101", "uid", teacher.optString("uid"), "isbegins", 1, "sxs", 0));

        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        View decor = main.getWindow().getDecorView();
        StartHarness.waitFor("the course row", () -> MessagesTabTest.row(decor, "Optics") != null);
        // The unread count of 1 is the teacher's single greeting.
        assertEquals("1", ((TextView) MessagesTabTest.row(decor, "Optics").findViewById(R.id.tv_unread_count)).getText().toString());
        MessagesTabTest.tapRow(decor, "Optics");
        Activity chat = StartHarness.openNext();
        assertTrue(chat instanceof CourseChatActivity);
        // The lesson's slides are shown over the chat.
        StartHarness.waitFor("the slides", () -> ((CourseChatActivity) chat).getSupportFragmentManager()
                .findFragmentById(R.id.ppt_container) instanceof PptImageFragment);
        StartHarness.waitFor("the teacher's greeting", () -> MessagesTabTest.find(chat.getWindow().getDecorView(), "Welcome, everyone") != null);

        ((EditText) chat.findViewById(R.id.et_message)).setText("Present");
        chat.findViewById(R.id.chatting_send_btn).performClick();
        // The wait needs both the answer on screen and its record in the server's chatMessages
        // store, so the checks below find both.
        StartHarness.waitFor("the answer sent", () -> MessagesTabTest.find(chat.getWindow().getDecorView(), "Present") != null
                && server.store().get("chatMessages", "content", "Present") != null);
        JSONObject sent = server.store().get("chatMessages", "content", "Present");
        assertEquals(group.getGroupId(), sent.optString("to"));
        // Two messages, the greeting and the answer, are kept; none is unread after Alice opened
        // the chat.
        assertEquals(2, EMClient.getInstance().chatManager().getConversation(group.getGroupId()).getAllMsgCount());
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(group.getGroupId()).getUnreadMsgCount());
        assertNotNull(sent.optString("msgId"));
    }

    /** The classes still loading when the next sign-in clears them are not put back. */
    @Test
    public void classesStillLoadingWhenClearedAreNotPutBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionManager.getInstance(app).logout();
        StandInServer.start();
        // This drops the held ClazzListManager instance so this test does not start from classes
        // loaded by an earlier test.
        StartHarness.forgetSingletons(ClazzListManager.class);
        // The server answers the first ask for the classes late, when the test lets it; later
        // asks find none.
        CountDownLatch answer = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        // The handler counts each request for the classes. Only the first one, after the latch
        // opens, gets class 101, and every later one gets a data array holding one empty object.
        StandInServer.get().route("http://contacts.learning.example/apis/personGas", request -> {
            if (asked.incrementAndGet() > 1) {
                return Json.object("result", 1, "data", new JSONArray().put(new JSONObject()));
            }
            // This blocks the handler until answer.countDown runs, which keeps the first request
            // pending.
            answer.await();
            return Json.object("result", 1, "data", new JSONArray().put(Json.object("clazz", Json.object("data",
                    new JSONArray().put(Json.object("id", "101", "name", "Class A", "courseid", "201"))))));
        });
        StartHarness.signIn();
        ClazzListManager manager = ClazzListManager.getInstance(app);
        manager.loadClazzes();
        // The reset must happen while the held request is pending, so the test waits until the
        // handler has been reached at least once.
        StartHarness.waitFor("the classes asked for", () -> asked.get() > 0);
        // The next sign-in clears them (LoginInitializer.clearCaches), then the answer comes.
        manager.reset();
        answer.countDown();
        // This gives 1500 ms of simulated time for the released answer to arrive and be handled.
        StartHarness.idle(1500);
        // Both stay null, so the late answer did not refill the cleared classes.
        assertNull(manager.getCourses());
        assertNull(manager.getMyClazzes());
    }
}
