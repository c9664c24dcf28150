/*
 * Opens the red packet form directly for a group of 30. It types counts and amounts to check the
 * error text, whether the OK button is clickable, and the total shown. This is done first in the
 * form's starting type and then after switching to a normal packet.
 */
package com.elnoren.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.app.FragmentContainerActivity;
import com.elnoren.mobile.chat.ui.CreateRedPacketFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The amount rules of a red packet for a group of 30 (the server gives no limits: 200 yuan and 200
 * packets at most): at least a fen a packet, the total within the limit, and a normal
 * packet's amount is a packet's, which the total follows.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRulesTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void amountsOutsideTheRulesDisableSendingAndANormalPacketsTotalIsCountTimesEach() throws Exception {
        StandInServer.start();
        // The form is hosted by the generic fragment container, which is named by class in the
        // extras, along with the group's member count.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("fragment", CreateRedPacketFragment.class.getName())
                .putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_2).putExtra("memberCount", 30);
        Activity form = StartHarness.open(intent);
        EditText count = (EditText) form.findViewById(R.id.etRedPacketCount);
        EditText money = (EditText) form.findViewById(R.id.etRedPacketMoney);
        TextView error = (TextView) form.findViewById(R.id.tvErrorTip);
        // The rule checks apply only once the form has loaded, so the test waits for the loading
        // view to go.
        StartHarness.waitFor("the limits", () -> form.findViewById(R.id.viewLoading).getVisibility() == android.view.View.GONE);

        count.setText("10");
        // 10 packets sharing 0.05 give 0.005 each, under the 0.01 floor.
        money.setText("0.05");
        assertEquals("单个红包金额不可低于0.01元", error.getText().toString());
        assertFalse(form.findViewById(io.vov.vitamio.R.id.btnOk).isClickable());

        // With 10 packets still set, 200.01 passes the per-packet floor but exceeds the 200 total.
        money.setText("200.01");
        assertEquals("单次支付总额不可超过200元", error.getText().toString());
        assertFalse(form.findViewById(io.vov.vitamio.R.id.btnOk).isClickable());

        count.setText("3");
        // 3 packets sharing 1.00 give about 0.333 each, inside both rules, and the total shown is
        // the amount typed.
        money.setText("1.00");
        assertTrue(form.findViewById(io.vov.vitamio.R.id.btnOk).isClickable());
        assertEquals("￥1.00", ((TextView) form.findViewById(R.id.tvShowMoney)).getText().toString());

        // A normal packet: the 1.00 becomes 0.33 a packet, 0.99 in all.
        form.findViewById(R.id.tvTypeTipChange).performClick();
        // After the switch the field holds one packet's amount, 1.00 / 3 to two places, which is
        // 0.33. The total becomes 3 × 0.33 = 0.99.
        assertEquals("0.33", money.getText().toString());
        assertEquals("￥0.99", ((TextView) form.findViewById(R.id.tvShowMoney)).getText().toString());
        assertTrue(form.findViewById(io.vov.vitamio.R.id.btnOk).isClickable());
    }
}
