/*
 * Checks LiveLauncher's static helpers. launch takes the started screen's method from the
 * description's liveState and starts nothing for an empty description. The time helpers format
 * milliseconds, and they drop hours only when every value has none.
 */
package com.elnoren.mobile.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of opening a live: a finished one (state 2) opens its replay, nothing opens without params. */
@RunWith(RobolectricTestRunner.class)
public class LiveLauncherTest {

    @Test
    public void theLiveStateChoosesLiveOrReplay() {
        Application app = RuntimeEnvironment.getApplication();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveLauncher.launch(from, "{\"liveState\":2,\"streamName\":\"s1\"}", "Optics");
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // next launch.
        Intent replay = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchLiveActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("replay", replay.getStringExtra("method"));
        assertEquals("Optics", replay.getStringExtra("subTitle"));

        LiveLauncher.launch(from, "{\"liveState\":1,\"streamName\":\"s1\"}", null);
        assertEquals("live", shadowOf(app).getNextStartedActivity().getStringExtra("method"));

        LiveLauncher.launch(from, "", null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void hoursAreDroppedOnlyWhenEveryTimeHasNone() {
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s, formatted as "01:02:05".
        assertEquals("01:02:05", LiveLauncher.formatDuration(3725000));
        assertArrayEquals(new String[]{"02:05", "59:59"}, LiveLauncher.stripHoursAll("00:02:05", "00:59:59"));
        // One value has an hour, so "00:" stays on both.
        assertArrayEquals(new String[]{"00:02:05", "01:00:00"}, LiveLauncher.stripHoursAll("00:02:05", "01:00:00"));
    }
}
