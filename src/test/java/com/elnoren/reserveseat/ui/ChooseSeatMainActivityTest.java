package com.elnoren.reserveseat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elnoren.reserveseat.R;

import example.learning.server.Json;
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

    @Test
    public void aSeatChosenInARoomIsReservedAndNoLongerFree() throws Exception {
        ActivityController<ChooseSeatMainActivity> main =
                Robolectric.buildActivity(ChooseSeatMainActivity.class).setup();
        main.get().findViewById(R.id.btnRoomSeat).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        final AutoSeatActivity rooms = Robolectric.buildActivity(AutoSeatActivity.class, next).setup().get();
        waitFor(() -> rooms.rooms.size() == 1);
        assertEquals("Central library", rooms.library.getLname());
        assertEquals(4, rooms.rooms.get(0).getCanApmCount());

        rooms.onRoomClick(rooms.rooms.get(0));
        next = shadowOf(rooms).getNextStartedActivity();
        final ReserveSeatInRoomActicity room = Robolectric.buildActivity(ReserveSeatInRoomActicity.class, next).setup().get();
        waitFor(() -> room.seats.size() == 4);
        room.seatAdapter.seatClickListener.onSeatClick(room.seats.get(1));
        room.findViewById(R.id.btnReserveSeat).performClick();
        waitFor(room::isFinishing);

        JSONObject appointment = StandInServer.get().store().list("seatAppointments").get(0);
        assertEquals(11102, appointment.getInt("sid"));
        assertEquals(room.startTime, appointment.getLong("stime"));
        assertEquals(room.endTime, appointment.getLong("etime"));
        final ReserveSeatInRoomActicity again = Robolectric.buildActivity(ReserveSeatInRoomActicity.class, next).setup().get();
        waitFor(() -> again.seats.size() == 4);
        assertEquals(0, again.seats.get(1).getEnable());
        assertEquals(1, again.seats.get(0).getEnable());
    }

    @Test
    public void anAppointmentToComeIsListedAndCanBeCancelled() throws Exception {
        long now = System.currentTimeMillis();
        StandInServer.get().store().add("seatAppointments", "aid", Json.object("aid", 7,
                "lid", 11, "lname", "Central library", "rid", 111, "rname", "Reading room A", "sid", 11101,
                "snumber", 1, "stime", now, "etime", now + 3600000L, "status", 0));
        StandInServer.get().store().add("seatAppointments", "aid", Json.object("aid", 8,
                "lid", 11, "lname", "Central library", "rid", 111, "rname", "Reading room A", "sid", 11102,
                "snumber", 2, "stime", now - 7200000L, "etime", now - 3600000L, "status", 0));
        final MyReserveListActivity list = Robolectric.buildActivity(MyReserveListActivity.class).setup().get();
        waitFor(() -> list.unfinished.size() == 1 && list.finished.size() == 1);
        assertEquals(7, list.unfinished.get(0).getAid());

        list.cancelReserve(list.unfinished.get(0));
        waitFor(() -> list.unfinished.isEmpty() && list.finished.size() == 1);
        assertEquals(1, StandInServer.get().store().list("seatAppointments").size());
        assertEquals(8, StandInServer.get().store().list("seatAppointments").get(0).getInt("aid"));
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
