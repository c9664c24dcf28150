/*
 * Checks the application that the manifest names, as Robolectric creates it. It checks the first
 * launch time and the device id it keeps, then registers an AppStateListener and starts and stops
 * two activities to see the events it reports.
 */
package com.elnoren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elnoren.mobile.app.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ElnoRenApplicationTest {

    @Test
    public void theManifestsApplicationKeepsLaunchTimeAndTellsForegroundAndBackground() {
        ElnoRenApplication app = (ElnoRenApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.fetchFirstLaunchTime() > 0);
        assertFalse(app.getDeviceUniqueId().isEmpty());
        // The masked value clears the hash's sign bit, so it is never negative; a hash of -1, for
        // example, gives 2147483647.
        assertEquals(ElnoRenApplication.hddInfo, String.valueOf(app.getDeviceUniqueId().hashCode() & 0x7fffffff));

        final List<String> events = new ArrayList<String>();
        app.addAppStateListener(new MobileApplication.AppStateListener() {
            @Override
            public void onAppForeground() {
                events.add("foreground");
            }

            @Override
            public void onAppBackground() {
                events.add("background");
            }
        });
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(first.get(), ActivityTracker.getInstance().getActivity());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The second activity is still started when the first stops, so only one event has arrived
        // by then.
        first.pause().stop();
        assertEquals(1, events.size());
        // With both activities stopped, the app reports going to the background as its second
        // event.
        second.pause().stop();
        assertEquals(2, events.size());
        assertEquals("background", events.get(1));
    }
}
