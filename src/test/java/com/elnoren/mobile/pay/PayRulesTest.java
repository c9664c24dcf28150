/*
 * Opens PayFragment inside FragmentContainerActivity with a fixed amount, a fixed order and a
 * given category, after StartHarness has signed in, and checks which payment choice ends up
 * checked. pay builds that Intent for a category. Both tests wait until btnOk is shown, which
 * marks the balance as loaded, before asserting. tearDown stops the server.
 */
package com.elnoren.mobile.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.app.FragmentContainerActivity;
import com.elnoren.mobile.pay.ui.PayFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The payment screen's choice: an empty wallet is masked and the choice moves to WeChat, which is
 * not installed, so nothing is asked of the server; an order of category 2 has no wallet at all.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * money is 100, orderInfo holds params as empty JSON with a fixed sign, and category decides
     * which choices the screen offers.
     */
    private static Activity pay(int category) throws Exception {
        return StartHarness.open(new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("fragment", PayFragment.class.getName()).putExtra("money", 100)
                .putExtra("orderInfo", "{\"params\":\"{}\",\"params_sign\":\"x\"}").putExtra("category", category));
    }

    @Test
    public void anEmptyWalletFallsBackToWeChatWhichIsNotInstalledAndCategoryTwoHasNoWallet() throws Exception {
        StartHarness.signIn();
        Activity pay = pay(3);
        // btnOk becomes visible only after the balance check has finished, so the assertions below
        // see the final choice.
        StartHarness.waitFor("the balance", () -> pay.findViewById(R.id.btnOk).getVisibility() == View.VISIBLE);
        // The wallet mask is shown over the empty wallet.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.vWalletMask).getVisibility());
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_wx_selected)).isChecked());
        pay.findViewById(R.id.btnOk).performClick();
        // The latest toast must match the app's not-installed message exactly.
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        // The loading view stays gone, which shows that no payment request was started.
        assertEquals(View.GONE, pay.findViewById(R.id.viewLoading).getVisibility());

        // A second screen, opened in the same test, for a category 2 order.
        Activity noWallet = pay(2);
        assertEquals(View.GONE, noWallet.findViewById(R.id.vg_wallet_pay).getVisibility());
        assertTrue(((CheckBox) noWallet.findViewById(R.id.cb_wx_selected)).isChecked());
    }

    @Test
    public void aWalletOnlyOrderWithAnEmptyWalletKeepsOneChoiceChecked() throws Exception {
        StartHarness.signIn();
        // The same Intent as pay(3), plus prize_sign 1.
        Activity pay = StartHarness.open(new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("fragment", PayFragment.class.getName()).putExtra("money", 100)
                .putExtra("orderInfo", "{\"params\":\"{}\",\"params_sign\":\"x\"}").putExtra("category", 3)
                .putExtra("prize_sign", 1));
        StartHarness.waitFor("the balance", () -> pay.findViewById(R.id.btnOk).getVisibility() == View.VISIBLE);
        // With an empty wallet the wallet box is unchecked and WeChat is checked, so exactly one
        // choice remains checked.
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_wallet_selected)).isChecked());
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_wx_selected)).isChecked());
    }
}
