/*
 * Drives a FragmentPagerHost inside a minimal FragmentPagerActivity. Pages are added as tagged
 * specs, each with an indicator view and a fragment. The test checks which page is current by
 * index, by tag and by the indicators' selected state, after both a tap and a selection by tag.
 */
package com.android.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentPagerHostTest {

    /**
     * A minimal activity whose content holds a single FragmentPagerHost, which the test reaches
     * through getPagerHost.
     */
    public static class PagerScreen extends FragmentPagerActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.addView(new FragmentPagerHost(this));
            setContentView(root);
        }
    }

    @Test
    public void tabsShowTheirPagesByIndexAndTag() {
        PagerScreen screen = Robolectric.buildActivity(PagerScreen.class).setup().get();
        FragmentPagerHost host = screen.getPagerHost();
        // With no page added, the host reports index -1 and a null tag.
        assertEquals(-1, host.getCurrentPager());
        assertNull(host.getCurrentPagerTag());

        TextView knowledge = new TextView(screen);
        TextView discuss = new TextView(screen);
        host.addPager(host.newPagerSpec("PagerSpec1").setIndicator(knowledge).setContent(new Fragment()));
        host.addPager(host.newPagerSpec("PagerSpec2").setIndicator(discuss).setContent(new Fragment()));
        // Pumps the main looper so any posted work has run; the first page added then becomes
        // current and its indicator is selected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, host.getCurrentPager());
        assertEquals(2, host.getPagerWidget().getChildCount());
        assertTrue(knowledge.isSelected());

        discuss.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.getCurrentPager());
        assertEquals("PagerSpec2", host.getCurrentPagerTag());
        assertTrue(discuss.isSelected());
        assertFalse(knowledge.isSelected());

        // Selecting by tag takes effect at once, with no looper pump.
        host.setCurrentPagerByTag("PagerSpec1");
        assertEquals(0, host.getCurrentPager());
    }
}
