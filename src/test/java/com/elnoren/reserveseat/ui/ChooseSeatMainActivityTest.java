package com.elnoren.reserveseat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.elnoren.reserveseat.R;

import example.learning.server.StandInServer;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J53: the seat screen lists the campuses' libraries and reserves a free seat in the one chosen. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSeatMainActivityTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aSeatIsReservedInTheChosenLibraryForTheChosenHours() throws Exception {
        ActivityController<ChooseSeatMainActivity> controller =
                Robolectric.buildActivity(ChooseSeatMainActivity.class).setup();
        final ChooseSeatMainActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.btnChooseSeat).isEnabled());
        assertEquals(1, activity.schools.size());
        assertEquals(2, activity.schools.get(0).getLibrarys().size());

        activity.findViewById(R.id.btnChooseSeat).performClick();
        assertTrue(activity.optionsPicker.isShowing());
        activity.optionsPicker.setSelectOptions(0, 1, 2);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tvOk).performClick();
        assertFalse(activity.optionsPicker.isShowing());

        final TextView reserved = (TextView) activity.findViewById(R.id.tvReserveInfo);
        waitFor(() -> reserved.getText().toString().startsWith("Science library Reading room B seat 1"));
        assertEquals(1, StandInServer.get().store().list("seatAppointments").size());
        JSONObject appointment = StandInServer.get().store().list("seatAppointments").get(0);
        assertEquals(12, appointment.getInt("lid"));
        assertEquals(3 * 3600000L, appointment.getLong("etime") - appointment.getLong("stime"));
        controller.pause().stop().destroy();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
