/*
 * Starts a ProjectorBox that announces itself on the loopback discovery port, then opens a
 * projector settings screen, from a web page message or from a class chat row, and checks the
 * device list that the screen builds from the announcements. Two helpers probe the listener: one
 * sends announcements without an "ip" field and collects what any thread throws, the other sends a
 * second box's announcement between measure and layout of the list. pause advances the main
 * looper's clock so that taps are not dropped, and serviceFor registers a real ProjectorService
 * for the main screen's bind. tearDown stops the box and the server.
 */
package com.elnoren.mobile.projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.fanya.CourseSteps;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.webapp.ui.PortalPage;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

import example.learning.projector.ProjectorBox;
import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * From the program's start: the Home tab's page begins a projection (CLIENT_BEGIN_PROJECTOR);
 * the user picks the projector box found on the network, gives its password, and the main screen's
 * projector service sends the screen to the box. A lesson's page (COURSE_START_PROJECTOR) lists the
 * boxes heard in the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectorJobTest {
    /**
     * Started by each test and stopped in tearDown.
     */
    private ProjectorBox box;

    @After
    public void tearDown() {
        box.stop();
        StandInServer.stop();
    }

    @Test
    public void projectsTheScreenToThePickedBox() throws Exception {
        // The box must be running before the screen opens, so that the screen hears it.
        box = ProjectorBox.start("Room 101");
        MainTabActivity main = PortalPage.openHomeTab();
        // A second passes between opening the Home tab and the page's message.
        pause();
        // The page's message makes the app start ProjectorSettingsActivity, which is taken from
        // the started Intents.
        PortalPage.post(PortalPage.viewer(main), "CLIENT_BEGIN_PROJECTOR", "{}");
        ProjectorSettingsActivity settings = CourseSteps.open(CourseSteps.nextStarted());
        final ListView devices = (ListView) settings.findViewById(R.id.lvDevices);
        // Only one box is running, so the list waits for exactly one device.
        CourseSteps.waitFor("the box", () -> devices.getAdapter().getCount() == 1);
        Device device = (Device) devices.getAdapter().getItem(0);
        assertEquals("Room 101", device.getPcname());
        // An empty list means that no thread died on the announcements without an address; the
        // count check next shows that they were not listed either.
        assertEquals(new ArrayList<Throwable>(), crashesOnAnAnnouncementWithoutAddress());
        assertEquals(1, devices.getAdapter().getCount());
        anotherBoxAppearsWhileTheListLaysOut(devices);

        pause();
        // Another pause, because the last tap was less than a second ago.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        ProjectorConnectActivity connect = CourseSteps.open(CourseSteps.nextStarted());
        ((EditText) connect.findViewById(R.id.etPassword)).setText("1234");
        // Registered before the connect tap, so that the main screen's bindService gets this
        // service's binder.
        serviceFor(device);
        pause();
        // rightButton is a field of the connect screen, reached directly.
        connect.rightButton.performClick();
        // The box records the size of the screen it is sent; a height above 0 means a frame has
        // arrived.
        CourseSteps.waitFor("the screen on the box", () -> box.height() > 0);
        assertTrue(box.width() > 0);
    }

    @Test
    public void aLessonProjectedFromTheClassChatSkipsAnAnnouncementWithoutAnAddress() throws Exception {
        box = ProjectorBox.start("Room 101");
        // This test builds its own server and users, since it does not go through PortalPage.
        Application app = RuntimeEnvironment.getApplication();
        SessionManager.getInstance(app).logout();
        StandInServer.start();
        StandInServer server = StandInServer.get();
        String unit = server.store().list("units").get(0).optString("id");
        JSONObject teacher = server.users().signIn("drli", unit);
        JSONObject alice = server.users().signIn(StartHarness.ACCOUNT, unit);
        // The class's chat group, where a fellow teacher greets; the user's lesson goes on there
        // with slides shown on a projector.
        EMClient.getInstance().init(app, new EMOptions());
        // The teacher logs in to the chat service so that he can create the group; the callback
        // ignores every outcome.
        EMClient.getInstance().login(teacher.optString("uid"), "x", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        // The group's extension JSON carries a groupType, and alice is added as a member.
        EMGroup group = EMClient.getInstance().groupManager().createGroup("Class A", "{\"groupType\":\"101\"}",
                new String[] {alice.optString("uid")}, null, null);
        EMMessage hello = EMMessage.createTxtSendMessage("Welcome, everyone", group.getGroupId());
        hello.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(hello);
        // The teacher is logged out before the app's own sign-in follows.
        EMClient.getInstance().logout(true);
        // The class record ties course 201 "Optics" and its started state to the chat group's id;
        // the route added next answers the slides request with one slide.
        server.store().add(CoursesRoutes.CLASSES, Json.object("id", "101", "name", "Class A", "courseid", "201",
                "chatid", group.getGroupId(), "isstart", true, "course", Json.object("id", "201", "name", "Optics")));
        // The lesson's slides as the projector screen asks for them (courseId: the lesson's bsid).
        server.route("http://mooc.learning.example/api/ppt/lessons", request -> Json.object("status", 1, "data",
                new JSONArray().put(Json.object("id", 801, "name", "Slide 1", "currentstatus", 1))));

        MainTabActivity main = CourseSteps.signIn();
        // The open class refers to the same chat id and to the current course user, with a ppt
        // file to project.
        server.store().add("openClasses", Json.object("chatId", group.getGroupId(), "id", 601, "bsid", 701,
                "clazzid", "101", "uid", CourseSteps.courseUserId(), "isbegins", 1, "sxs", 0, "sfdp", 1,
                "filepath", "http://cloud.learning.example/files/optics.ppt", "filetype", "ppt"));
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        View decor = main.getWindow().getDecorView();
        // The course row shows up on the Messages tab once the class data has loaded.
        CourseSteps.waitFor("the course row", () -> row(decor, "Optics") != null);
        View row = row(decor, "Optics");
        ListView rows = (ListView) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), rows.getItemIdAtPosition(rows.getPositionForView(row)));
        // openNext opens the activity started by the row, and that activity in turn starts the
        // projector settings, read from the next started Intent.
        StartHarness.openNext();
        Intent projector = CourseSteps.nextStarted();
        assertEquals(com.elnoren.mobile.fanya.coursescreen.ProjectorSettingsActivity.class.getName(),
                projector.getComponent().getClassName());

        // Built with a controller so that the finally block can take it through pause, stop and
        // destroy even when an assertion fails.
        ActivityController<com.elnoren.mobile.fanya.coursescreen.ProjectorSettingsActivity> settings =
                Robolectric.buildActivity(com.elnoren.mobile.fanya.coursescreen.ProjectorSettingsActivity.class, projector).setup();
        try {
            final ListView devices = (ListView) settings.get().findViewById(R.id.lvDevices);
            CourseSteps.waitFor("the box", () -> devices.getAdapter().getCount() == 1);
            assertEquals(new ArrayList<Throwable>(), crashesOnAnAnnouncementWithoutAddress());
            assertEquals(1, devices.getAdapter().getCount());
            assertEquals("Room 101", ((Device) devices.getAdapter().getItem(0)).getPcname());
            anotherBoxAppearsWhileTheListLaysOut(devices);
        } finally {
            settings.pause().stop().destroy();
        }
    }

    @Test
    public void aClassScreenProjectionListsTheBoxesHeard() throws Exception {
        box = ProjectorBox.start("Room 101");
        MainTabActivity main = PortalPage.openHomeTab();
        pause();
        // The page asks for a class screen through an openurl command with a screen URL.
        PortalPage.post(PortalPage.viewer(main), "COURSE_START_PROJECTOR",
                Json.object("cmd", "openurl", "url", "http://mooc.learning.example/screen/701").toString());
        ActivityController<com.elnoren.mobile.projector.classscreenprojector.ProjectorSettingActivity> settings = Robolectric.buildActivity(
                com.elnoren.mobile.projector.classscreenprojector.ProjectorSettingActivity.class, CourseSteps.nextStarted()).setup();
        try {
            final ListView devices = (ListView) settings.get().findViewById(R.id.lvDevices);
            CourseSteps.waitFor("the box", () -> devices.getAdapter().getCount() == 1);
            assertEquals(new ArrayList<Throwable>(), crashesOnAnAnnouncementWithoutAddress());
            assertEquals(1, devices.getAdapter().getCount());
            anotherBoxAppearsWhileTheListLaysOut(devices);
        } finally {
            settings.pause().stop().destroy();
        }
    }

    /**
     * A second box announces itself while the list lays out (measured, and placed a moment
     * later): the list is placed on what its adapter last told it, and then shows both boxes.
     */
    private static void anotherBoxAppearsWhileTheListLaysOut(final ListView list) throws Exception {
        // The list is measured at its current size now, but placed only after the second
        // announcement, so the adapter may change between the two steps.
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        // A second box with its own ip and name, sent to the discovery port as a single datagram.
        byte[] other = "{\"ip\":\"127.0.0.2\",\"pcname\":\"Room 102\"}".getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(other, other.length, InetAddress.getLoopbackAddress(), ProjectorBox.discoveryPort));
        }
        // Gives the app's listener a second to handle the packet between measure and layout.
        Thread.sleep(1000);
        // Placed at unchanged bounds; the list must lay out on the count its adapter last
        // reported, and then both boxes must show.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        CourseSteps.waitFor("the second box", () -> list.getAdapter().getCount() == 2);
    }

    /**
     * Another program on the network announces itself without an address: what the app's threads
     * throw in the time after it.
     */
    private static List<Throwable> crashesOnAnAnnouncementWithoutAddress() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The previous default handler is kept and restored in finally, so later code sees the
        // usual handler again.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any thread that dies of an uncaught exception in this window adds it here; a
        // CopyOnWriteArrayList is used because threads other than the test's write to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The announcement has a pcname but no ip, and it is sent twice.
            byte[] other = "{\"pcname\":\"Room 102\"}".getBytes(StandardCharsets.UTF_8);
            try (DatagramSocket socket = new DatagramSocket()) {
                for (int i = 0; i < 2; i++) {
                    socket.send(new DatagramPacket(other, other.length, InetAddress.getLoopbackAddress(), ProjectorBox.discoveryPort));
                }
            }
            // Gives the listener 1.5 seconds to handle both packets before the handler is
            // restored.
            CourseSteps.idle(1500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return crashes;
    }

    /** The row of a list that shows the text, or null. */
    private static View row(View view, String text) {
        // A view that is not shown is skipped together with its subtree; the first match in
        // depth-first order is then climbed to its ListView row.
        if (!view.isShown()) {
            return null;
        }
        // Unlike the text search in NoticesJobTest, EditTexts are matched here too.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            while (view != null && !(view.getParent() instanceof ListView)) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A while after the last tap: the app drops taps that come too fast. */
    private static void pause() {
        // Moves the main looper's clock forward one second and runs everything that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The projector service that the system creates when the main screen binds it for the device. */
    private static void serviceFor(Device device) {
        Application app = RuntimeEnvironment.getApplication();
        // The device and status 1 travel in an "args" bundle. The same Intent is also the key
        // under which the bind is registered.
        Bundle args = new Bundle();
        args.putInt("status", 1);
        args.putParcelable("device", device);
        Intent intent = new Intent(app, ProjectorService.class).putExtra("args", args);
        // create runs the service's onCreate; the binder from onBind is then registered, so a
        // bindService with an equal Intent connects to this instance.
        ProjectorService service = Robolectric.buildService(ProjectorService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, ProjectorService.class), service.onBind(intent));
    }
}
