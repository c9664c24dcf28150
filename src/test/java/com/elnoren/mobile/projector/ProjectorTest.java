package com.elnoren.mobile.projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.projector.ProjectorBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J22: a projector box on the network is found, and a projection to it is opened with the screen size. */
@RunWith(RobolectricTestRunner.class)
public class ProjectorTest {

    private ProjectorBox box;

    @Before
    public void setUp() throws Exception {
        box = ProjectorBox.start("Room 101");
    }

    @After
    public void tearDown() {
        box.stop();
    }

    @Test
    public void findsTheBoxAndProjectsTheScreenToIt() throws Exception {
        ProjectorSettingsActivity settings = Robolectric.buildActivity(ProjectorSettingsActivity.class).setup().get();
        ListView devices = (ListView) settings.findViewById(R.id.lvDevices);
        for (int i = 0; i < 400 && devices.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, devices.getAdapter().getCount());
        Device device = (Device) devices.getAdapter().getItem(0);
        assertEquals("Room 101", device.getPcname());

        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putParcelable("device", device);
        ProjectorService2 projection = new ProjectorService2(args);
        projection.attach(shown);
        for (int i = 0; i < 400 && box.height() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(box.width() > 0);
        assertTrue(box.height() > 0);
        projection.destroy();
        settings.finish();
    }
}
