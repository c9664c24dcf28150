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

import com.elnoren.mobile.RoutedServer;
import com.elnoren.mobile.sign.ui.StartSignActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J54: the sign-in screen locates the device and signs the user in there. */
@RunWith(RobolectricTestRunner.class)
public class StartSignActivityTest {

    private RoutedServer server;

    @Before
    public void startServer() throws Exception {
        server = new RoutedServer().reply("/apis/sign", "{\"result\":1,\"msg\":\"Signed in at the library\"}");
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void theUserIsSignedInWhereTheDeviceIs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Intent intent = new Intent(app, StartSignActivity.class).putExtra("User_Id", "u1001");
        ActivityController<StartSignActivity> controller =
                Robolectric.buildActivity(StartSignActivity.class, intent).setup();
        StartSignActivity activity = controller.get();
        Button sign = (Button) activity.findViewById(R.id.btnSign);
        assertFalse(sign.isEnabled());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        here.setTime(System.currentTimeMillis());
        shadowOf(system).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sign.isEnabled());

        sign.performClick();
        final TextView status = (TextView) activity.findViewById(R.id.tvSignStatus);
        waitFor(() -> "Signed in at the library".equals(status.getText().toString()));
        String uri = server.requestsTo("/apis/sign").get(0).uri;
        assertTrue(uri, uri.contains("uid=u1001"));
        assertTrue(uri, uri.contains("latitude=39.9042"));
        assertTrue(uri, uri.contains("longitude=116.4074"));
        assertEquals(1, server.requestsTo("/apis/sign").size());
        controller.pause().stop().destroy();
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
