package com.elnoren.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.chat.ui.OpenRedPacketActivity;
import com.gartetor.util.HttpUtils2;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J10, from the program's start: the wallet, and red packets in a chat, one sent and paid through
 * Alipay, one opened.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketPayTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aRedPacketLeftUnpaidIsNeitherSentNorOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears any saved session so the run begins at the app's signed-out start.
        SessionManager.getInstance(app).logout();
        StandInServer.start();
        StandInServer server = StandInServer.get();
        // Both users are signed in under the first unit in the store.
        String unit = server.store().list("units").get(0).optString("id");
        JSONObject bob = server.users().signIn("bob", unit);
        JSONObject alice = server.users().signIn(StartHarness.ACCOUNT, unit);
        // Bob's packet for Alice reached her chat unpaid.
        JSONObject bobs = server.store().add("redPackets", Json.object("uid", bob.optString("uid"), "name", "bob",
                "packetType", 3, "total_fee", "100", "size", "1", "title", "Good luck", "status", 0));
        // The chat client signs in as Bob only to send the packet message; the empty callback
        // ignores the login outcome.
        EMClient.getInstance().init(app, new EMOptions());
        EMClient.getInstance().login(bob.optString("uid"), "x", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        // The text is the fallback a client shows when it cannot display the attachment. The app
        // reads the attachment attribute, type 19 with the packet's id and title, to draw a red
        // packet card.
        EMMessage message = EMMessage.createTxtSendMessage("您的设备不支持该类型，请升级客户端", alice.optString("uid"));
        message.setAttribute("attachment", Json.object("attachmentType", 19,
                "att_red_packet", Json.object("id", bobs.optString("id"), "title", "Good luck")));
        EMClient.getInstance().chatManager().sendMessage(message);
        // Bob's chat login is dropped before Alice signs in through the app.
        EMClient.getInstance().logout(true);

        // A packet that Alice paid for earlier.
        server.store().add("redPackets", Json.object("uid", alice.optString("uid"), "name", StartHarness.ACCOUNT,
                "packetType", 3, "total_fee", "250", "size", "1", "title", "Thanks", "status", 1));

        // Signs Alice in through the app's own start and returns the main tab screen.
        MainTabActivity main = StartHarness.signIn();
        // Mine > wallet: the wallet's web page, with her balance and the packet she paid for.
        StartHarness.tab(main, MainTabActivity.TAB_MINE).getView().findViewById(R.id.myPurse).performClick();
        WebViewerParams wallet = StartHarness.nextStarted().getParcelableExtra("webViewerParams");
        assertTrue(wallet.getUrl().startsWith(ApiUrls.myPurseUrl() + "?"));
        String page = HttpUtils2.fetchString(wallet.getUrl());
        // The balance reads 0.00, Alice's paid packet shows its fee of 250 fen as -2.50 yuan, and
        // Bob's packet is absent from her wallet.
        assertTrue(page, page.contains("余额 0.00") && page.contains("Thanks -2.50") && !page.contains("Good luck"));
        // The next tap comes later than the app's guard against double taps (500 ms).
        StartHarness.idle(600);

        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        View decor = main.getWindow().getDecorView();
        StartHarness.waitFor("bob's chat listed", () -> MessagesTabTest.row(decor, "bob") != null);
        MessagesTabTest.tapRow(decor, "bob");
        Activity chat = StartHarness.openNext();

        // The panel's red packet button: a packet of 1.00 for Bob.
        chat.findViewById(R.id.btn_operation).performClick();
        String label = app.getString(R.string.attach_red_packet);
        StartHarness.waitFor("the panel", () -> chat.findViewById(R.id.viewPager) != null
                && MessagesTabTest.find(chat.findViewById(R.id.viewPager), label) != null);
        View item = MessagesTabTest.find(chat.findViewById(R.id.viewPager), label);
        // Walks up from the label's view to the grid's direct child, since performItemClick needs
        // that child and its position.
        while (!(item.getParent() instanceof GridView)) {
            item = (View) item.getParent();
        }
        GridView grid = (GridView) item.getParent();
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        Activity create = StartHarness.openNext();
        // The form hides its loading view once it has loaded, so the amount is typed only after
        // that.
        StartHarness.waitFor("the packet form", () -> create.findViewById(R.id.viewLoading).getVisibility() == View.GONE);
        ((EditText) create.findViewById(R.id.etRedPacketMoney)).setText("1.00");
        create.findViewById(io.vov.vitamio.R.id.btnOk).performClick();

        // The order is made and handed to payment; the wallet is empty, so Alipay pays, and
        // answers unpaid.
        Activity pay = StartHarness.openNext();
        // The OK button shows once the payment screen has the wallet balance.
        StartHarness.waitFor("the balance", () -> pay.findViewById(R.id.btnOk).getVisibility() == View.VISIBLE);
        // With a balance of 0.00 against a 1.00 packet the wallet choice is masked, so the payment
        // goes through the Alipay option.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.vWalletMask).getVisibility());
        pay.findViewById(R.id.vg_ali_pay).performClick();
        pay.findViewById(R.id.btnOk).performClick();
        // Waits until the latest dialog carries the payment-failed text.
        StartHarness.waitFor("the payment's answer", () -> ShadowDialog.getLatestDialog() != null
                && MessagesTabTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付失败") != null);

        // Alice's only unpaid packet is the one just made: 1.00 yuan is stored as 100 fen, and its
        // status stays 0.
        JSONObject packet = server.store().find("redPackets", Store.is("uid", alice.optString("uid")).and(Store.is("status", 0))).get(0);
        assertEquals("100", packet.optString("total_fee"));
        assertEquals(0, packet.optInt("status"));
        // A failed payment leaves the payment screen open.
        assertFalse(pay.isFinishing());
        // Nothing went into the chat.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(bob.optString("uid")).getAllMsgCount());

        // Nor can Bob's unpaid packet be opened.
        pay.finish();
        create.finish();
        View card = MessagesTabTest.find(chat.getWindow().getDecorView(), "Good luck");
        // Climbs from the title text to the card view that holds the click listener.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Activity open = StartHarness.openNext();
        assertTrue(open instanceof OpenRedPacketActivity);
        // The packet screen reports that the packet has not been paid.
        StartHarness.waitFor("the packet's state", () -> MessagesTabTest.find(open.getWindow().getDecorView(), "红包尚未支付") != null);
        assertEquals(View.GONE, open.findViewById(R.id.iv_open).getVisibility());
    }
}
