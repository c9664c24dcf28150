/*
 * Tests that StartSignActivity locates the device and signs the user in there, using Robolectric's
 * shadow LocationManager and StandInServer. Each test starts the server and signs in a phone
 * number, and the uid returned is passed to the screen as the "User_Id" extra. The first test
 * grants location permissions, enables GPS and delivers a fix, which enables the sign button. A
 * click then stores one sign holding the uid and the coordinates. The second test opens the screen
 * with every provider off and turns GPS on afterwards. gpsFix and waitFor drive the main looper
 * for both tests.
 */
package com.elnoren.mobile.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.sign.ui.StartSignActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The sign-in screen locates the device and signs the user in there. */
@RunWith(RobolectricTestRunner.class)
public class StartSignActivityTest {

    /**
     * Set anew for each test in startServer; it is both the screen's extra and the value expected
     * in the stored sign.
     */
    private String uid;

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        // The uid comes from the JSON object that the server's sign-in returns.
        uid = StandInServer.get().users().signIn("13800000000", null).getString("uid");
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void theUserIsSignedInWhereTheDeviceIs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the activity is set up, so the screen can request updates
        // when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Intent intent = new Intent(app, StartSignActivity.class).putExtra("User_Id", uid);
        ActivityController<StartSignActivity> controller =
                Robolectric.buildActivity(StartSignActivity.class, intent).setup();
        StartSignActivity activity = controller.get();
        Button sign = (Button) activity.findViewById(R.id.btnSign);
        // No fix has arrived yet, so the button starts disabled.
        assertFalse(sign.isEnabled());

        // Delivers the fix at 39.9042, 116.4074, which is expected to enable the button.
        gpsFix(system);
        assertTrue(sign.isEnabled());

        sign.performClick();
        final TextView status = (TextView) activity.findViewById(R.id.tvSignStatus);
        // The sign's outcome reaches the status text asynchronously, so the test polls for it.
        waitFor(() -> status.getText().toString().startsWith("Signed in at "));
        assertEquals(1, StandInServer.get().store().list("signs").size());
        JSONObject signed = StandInServer.get().store().list("signs").get(0);
        assertEquals(uid, signed.getString("uid"));
        // The coordinates are stored as strings with the same four decimals as the fix in gpsFix.
        assertEquals("39.9042", signed.getString("latitude"));
        assertEquals("116.4074", signed.getString("longitude"));
        controller.pause().stop().destroy();
    }

    @Test
    public void theDeviceIsLocatedWhenItsGpsIsTurnedOnAfterTheScreenOpens() throws Exception {
        // Clears the cached instances of the app's own location manager class, not Android's, so
        // this test starts with one created under these provider settings.
        StartHarness.forgetSingletons(com.elnoren.mobile.sign.location.LocationManager.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(system).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Nothing else on the device asks for a fix, so the passive provider gets none.
        shadowOf(system).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);

        Intent intent = new Intent(app, StartSignActivity.class).putExtra("User_Id", uid);
        ActivityController<StartSignActivity> controller =
                Robolectric.buildActivity(StartSignActivity.class, intent).setup();
        Button sign = (Button) controller.get().findViewById(R.id.btnSign);

        // The user turns the GPS on, and it gets a fix.
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gpsFix(system);
        // The finally block destroys the activity and clears the singleton again even if the
        // assertion fails, so the next test does not inherit them.
        try {
            assertTrue(sign.isEnabled());
        } finally {
            controller.pause().stop().destroy();
            StartHarness.forgetSingletons(com.elnoren.mobile.sign.location.LocationManager.class);
        }
    }

    /** The GPS gets a fix here and now, which reaches the screen. */
    private static void gpsFix(LocationManager system) {
        // The fix is stamped with the current time.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        here.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the registered listeners, and idling the main looper
        // runs whatever they post, so the button state can be checked right after.
        shadowOf(system).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tries 200 times, idling the main looper and sleeping 25 ms between tries, so it gives up
     * after about 5 seconds plus idle time with an AssertionError.
     */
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
