package com.elnoren.mobile.projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.fanya.CourseSteps;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.webapp.ui.PortalPage;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.projector.ProjectorBox;
import example.learning.server.StandInServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the program's start: the Home tab's page begins a projection (CLIENT_BEGIN_PROJECTOR);
 * the user picks the projector box found on the network, gives its password, and the main screen's
 * projector service sends the screen to the box.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectorJobTest {
    private ProjectorBox box;

    @After
    public void tearDown() {
        box.stop();
        StandInServer.stop();
    }

    @Test
    public void projectsTheScreenToThePickedBox() throws Exception {
        box = ProjectorBox.start("Room 101");
        MainTabActivity main = PortalPage.openHomeTab();
        pause();
        PortalPage.post(PortalPage.viewer(main), "CLIENT_BEGIN_PROJECTOR", "{}");
        ProjectorSettingsActivity settings = CourseSteps.open(CourseSteps.nextStarted());
        final ListView devices = (ListView) settings.findViewById(R.id.lvDevices);
        CourseSteps.waitFor("the box", () -> devices.getAdapter().getCount() == 1);
        Device device = (Device) devices.getAdapter().getItem(0);
        assertEquals("Room 101", device.getPcname());

        pause();
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        ProjectorConnectActivity connect = CourseSteps.open(CourseSteps.nextStarted());
        ((EditText) connect.findViewById(R.id.etPassword)).setText("1234");
        serviceFor(device);
        pause();
        connect.rightButton.performClick();
        CourseSteps.waitFor("the screen on the box", () -> box.height() > 0);
        assertTrue(box.width() > 0);
    }

    /** A while after the last tap: the app drops taps that come too fast. */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The projector service that the system creates when the main screen binds it for the device. */
    private static void serviceFor(Device device) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putInt("status", 1);
        args.putParcelable("device", device);
        Intent intent = new Intent(app, ProjectorService.class).putExtra("args", args);
        ProjectorService service = Robolectric.buildService(ProjectorService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, ProjectorService.class), service.onBind(intent));
    }
}
