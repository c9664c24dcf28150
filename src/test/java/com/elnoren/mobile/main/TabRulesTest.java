/*
 * Checks how touches on the main screen's tabs turn into EventBus events. The test registers
 * itself as a subscriber and counts DoubleClickEvent and TabEvent posts while StartHarness touches
 * tabs on the signed-in MainTabActivity.
 */
package com.elnoren.mobile.main;

import static org.junit.Assert.assertEquals;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.main.Model.TabEvent;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.home.DoubleClickEvent;

import example.learning.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main tab screen's tab touches: a touch of the tab already shown asks its list to move on. */
@RunWith(RobolectricTestRunner.class)
public class TabRulesTest {
    /**
     * Counts DoubleClickEvent posts received since registration. A fresh test instance starts it
     * at zero.
     */
    private int doubleClicks;
    /**
     * Counts TabEvent posts received since registration.
     */
    private int tabEvents;

    @After
    public void stop() {
        // Unregistering keeps this finished instance off the default bus, which outlives the test.
        EventBus.getDefault().unregister(this);
        StandInServer.stop();
    }

    @Subscribe
    public void onDoubleClick(DoubleClickEvent event) {
        doubleClicks++;
    }

    @Subscribe
    public void onTab(TabEvent event) {
        tabEvents++;
    }

    @Test
    public void onlyARepeatedTouchOfTheGroupsTabPostsTheDoubleClick() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        // Registration comes after sign-in, so events posted while signing in are not counted.
        EventBus.getDefault().register(this);
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        assertEquals(0, doubleClicks);
        assertEquals(0, tabEvents);
        // The second touch of the same tab in a row is the one that posts both events.
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        assertEquals(1, doubleClicks);
        assertEquals(1, tabEvents);
        StartHarness.tab(main, MainTabActivity.TAB_NOTE);
        StartHarness.tab(main, MainTabActivity.TAB_NOTE);
        // Two touches of the note tab add one TabEvent between them but no DoubleClickEvent.
        assertEquals(1, doubleClicks);
        assertEquals(2, tabEvents);
    }
}
