package com.elnoren.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.hyphenate.chat.EMClient;

import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J10, from the program's start: a red packet sent in a chat, paid through Alipay. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketPayTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aRedPacketLeftUnpaidStaysUnpaidAndIsNotSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionManager.getInstance(app).logout();
        StandInServer.start();
        StandInServer server = StandInServer.get();
        String unit = server.store().list("units").get(0).optString("id");
        JSONObject bob = server.users().signIn("bob", unit);
        JSONObject alice = server.users().signIn(StartHarness.ACCOUNT, unit);
        MessagesTabTest.sendAs(app, bob.optString("uid"), alice.optString("uid"), "Lucky money?");

        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        View decor = main.getWindow().getDecorView();
        StartHarness.waitFor("bob's chat listed", () -> MessagesTabTest.row(decor, "Lucky money?") != null);
        MessagesTabTest.tapRow(decor, "Lucky money?");
        Activity chat = StartHarness.openNext();

        // The panel's red packet button: a packet of 1.00 for Bob.
        chat.findViewById(R.id.btn_operation).performClick();
        String label = app.getString(R.string.attach_red_packet);
        StartHarness.waitFor("the panel", () -> chat.findViewById(R.id.viewPager) != null
                && MessagesTabTest.find(chat.findViewById(R.id.viewPager), label) != null);
        View item = MessagesTabTest.find(chat.findViewById(R.id.viewPager), label);
        while (!(item.getParent() instanceof GridView)) {
            item = (View) item.getParent();
        }
        GridView grid = (GridView) item.getParent();
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        Activity create = StartHarness.openNext();
        StartHarness.waitFor("the packet form", () -> create.findViewById(R.id.viewLoading).getVisibility() == View.GONE);
        ((EditText) create.findViewById(R.id.etRedPacketMoney)).setText("1.00");
        create.findViewById(io.vov.vitamio.R.id.btnOk).performClick();

        // The order is made and handed to payment; the wallet is empty, so Alipay pays, and
        // answers unpaid.
        Activity pay = StartHarness.openNext();
        StartHarness.waitFor("the balance", () -> pay.findViewById(R.id.btnOk).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.vWalletMask).getVisibility());
        pay.findViewById(R.id.vg_ali_pay).performClick();
        pay.findViewById(R.id.btnOk).performClick();
        StartHarness.waitFor("the payment's answer", () -> ShadowDialog.getLatestDialog() != null
                && MessagesTabTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付失败") != null);

        JSONObject packet = server.store().list("redPackets").get(0);
        assertEquals(alice.optString("uid"), packet.optString("uid"));
        assertEquals("100", packet.optString("total_fee"));
        assertEquals(0, packet.optInt("status"));
        assertFalse(pay.isFinishing());
        // Nothing went into the chat.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(bob.optString("uid")).getAllMsgCount());
    }
}
