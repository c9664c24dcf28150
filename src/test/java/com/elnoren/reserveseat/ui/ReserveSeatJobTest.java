package com.elnoren.reserveseat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.webapp.ui.PortalPage;
import com.elnoren.reserveseat.R;

import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Library seats. The Home tab's portal page opens the seat reservation, where a quick seat is
 * reserved, listed and cancelled; a seat picked in a room is then taken.
 */
@RunWith(RobolectricTestRunner.class)
public class ReserveSeatJobTest {

    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    public void stopServer() {
        PortalPage.close();
    }

    /**
     * The wait conditions below call this, so the store is read again on every poll instead of
     * once.
     */
    private static List<JSONObject> appointments() {
        return StandInServer.get().store().list("seat_apms");
    }

    @Test
    public void aQuickSeatIsReservedListedAndCancelled() throws Exception {
        FragmentActivity home = PortalPage.openHomeTab();
        // The portal entry is found by the value of its "protocol" field; its protocol and param
        // are then posted to the home tab's viewer.
        JSONObject entry = StandInServer.get().store().get("portalApps", "protocol", "CLIENT_OPEN_CHOOSE_SEAT");
        PortalPage.post(PortalPage.viewer(home), entry.getString("protocol"), entry.getString("param"));
        // The posted entry makes the home activity start the seat screen; Robolectric records that
        // intent instead of launching it, so the test builds the activity from it.
        Intent opened = shadowOf(home).getNextStartedActivity();
        ChooseSeatMainActivity main = Robolectric.buildActivity(ChooseSeatMainActivity.class, opened).setup().get();
        final TextView reserve = (TextView) main.findViewById(R.id.tvReserveInfo);
        // Both conditions must hold: the schools list is loaded and the reservation info text is
        // no longer empty, so the screen has had its first reply.
        waitFor(() -> main.schools != null && reserve.getText().length() > 0);

        // Quick seat opens a picker dialog, and its OK view confirms the choice.
        main.findViewById(R.id.btnQuickSeat).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tvOk).performClick();
        waitFor(() -> reserve.getText().toString().startsWith("Central Library Reading room 1 1号"));
        // One reservation gives exactly one stored appointment.
        assertEquals(1, appointments().size());

        main.findViewById(R.id.btnMyReserve).performClick();
        Intent listIntent = shadowOf(main).getNextStartedActivity();
        MyReserveListActivity mine = Robolectric.buildActivity(MyReserveListActivity.class, listIntent).setup().get();
        final ListView list = mine.listView;
        // The list fills asynchronously; the test waits for its two rows before reading them.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("待使用 Central Library"));
        // A click on the first row opens a confirmation dialog, whose positive button confirms the
        // cancellation.
        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cancellation succeeds only when the appointment has left the store and the list has
        // dropped to one row.
        waitFor(() -> appointments().isEmpty() && list.getAdapter().getCount() == 1);
    }

    @Test
    public void aSeatIsPickedInARoomAndIsThenTaken() throws Exception {
        StandInServer.start();
        StandInServer.get().users().signIn("reader", "1");
        // The "rid" extra of 2 selects the room whose seats are shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReserveSeatInRoomActicity.class).putExtra("rid", 2);
        ReserveSeatInRoomActicity room = Robolectric.buildActivity(ReserveSeatInRoomActicity.class, intent).setup().get();
        final RecyclerView seats = (RecyclerView) room.findViewById(R.id.rvSeat);
        // A child count above zero means the adapter's rows are laid out, which getChildAt below
        // depends on.
        waitFor(() -> seats.getAdapter().getItemCount() == 10 && seats.getChildCount() > 0);

        // Index 2 is the third seat view laid out.
        seats.getChildAt(2).findViewById(R.id.tvSeatNo).performClick();
        room.findViewById(R.id.btnReserve).performClick();
        waitFor(() -> appointments().size() == 1);
        // The stored appointment is for seat 203, and its start time is the one the screen holds.
        assertEquals(203, appointments().get(0).getInt("sid"));
        assertEquals(room.startTime, appointments().get(0).getLong("stime"));

        // The same intent builds a new screen for the same room, whose seat state is loaded again.
        ReserveSeatInRoomActicity again = Robolectric.buildActivity(ReserveSeatInRoomActicity.class, intent).setup().get();
        final RecyclerView seats2 = (RecyclerView) again.findViewById(R.id.rvSeat);
        // The count must exceed 2 so that index 2 exists.
        waitFor(() -> seats2.getChildCount() > 2);
        seats2.getChildAt(2).findViewById(R.id.tvSeatNo).performClick();
        again.findViewById(R.id.btnReserve).performClick();
        // The server refuses the taken seat, and the screen shows this message as a toast.
        waitFor(() -> "座位已被预约".equals(ShadowToast.getTextOfLatestToast()));
        // The refused attempt adds no appointment.
        assertEquals(1, appointments().size());
    }

    /**
     * Runs up to 200 rounds: each round runs the main looper's pending tasks, tests the condition,
     * then sleeps 25 ms. That allows about 5 seconds of sleep before it fails with "timed out".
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
