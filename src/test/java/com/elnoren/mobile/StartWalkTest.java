package com.elnoren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch: the login panel, then each tab of
 * the main screen, closing the hint that the notes tab shows on its first visit. Fails on a control that is 0 px, off the screen or not reached by a touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class StartWalkTest {
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void walkFromTheStart() throws Exception {
        Activity launcher = StartHarness.launch();
        StartHarness.waitFor("the login panel", () -> launcher.findViewById(R.id.btnLogin).isShown());
        ScreenWalk.show(launcher, "login");
        ((EditText) launcher.findViewById(R.id.etAccount)).setText(StartHarness.ACCOUNT);
        ((EditText) launcher.findViewById(R.id.etPassword)).setText(StartHarness.PASSWORD);
        ScreenWalk.tap(launcher, launcher.findViewById(R.id.btnLogin));
        Activity next = StartHarness.openNext();
        while (!(next instanceof MainTabActivity)) {
            next = StartHarness.openNext();
        }
        MainTabActivity main = (MainTabActivity) next;
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            ScreenWalk.tap(main, tabs.getChildTabViewAt(i).findViewById(R.id.tabButton));
            StartHarness.idle(500);
            assertEquals(i, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
            ScreenWalk.show(main, "tab" + i);
            if (main.findViewById(R.id.rlShowCreateNote).isShown()) {
                // The notes tab's first visit shows its hint over the screen; its OK control closes it.
                ScreenWalk.tap(main, main.findViewById(R.id.ivSure));
                assertFalse(main.findViewById(R.id.rlShowCreateNote).isShown());
            }
        }
    }
}
