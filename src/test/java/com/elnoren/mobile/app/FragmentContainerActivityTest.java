/*
 * Checks, under Robolectric, that FragmentContainerActivity builds the fragment class named by its
 * "fragment" extra, passes the intent's extras to it as arguments, keeps showing it after the
 * activity is recreated, and offers back presses to the fragment before leaving. Each test gets a
 * fresh activity from start(), which names PanelFragment, sets the title "Notes" and runs the
 * activity through setup.
 */
package com.elnoren.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FragmentContainerActivityTest {

    /**
     * PanelFragment is public and static because the container creates it from its class name
     * alone, which needs a public no-argument constructor.
     */
    public static class PanelFragment extends BaseFragment {
        /**
         * This starts true, so the first back press is consumed and only the second one reaches
         * the activity.
         */
        boolean panelOpen = true;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(getActivity());
            // The text comes from the arguments, so it shows "Notes" only if the container copied
            // the intent's "title" extra into them.
            view.setText(getArguments().getString("title"));
            return view;
        }

        /** The first back press closes the panel, the next one leaves. */
        @Override
        public boolean onBackPressed() {
            if (panelOpen) {
                panelOpen = false;
                return true;
            }
            return false;
        }
    }

    private static ActivityController<FragmentContainerActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class);
        intent.putExtra("fragment", PanelFragment.class.getName());
        intent.putExtra("title", "Notes");
        // setup() runs create, start and resume, so the fragment's view exists before any test
        // reads it.
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
    }

    @Test
    public void hostsTheNamedFragmentWithTheExtrasAsArguments() {
        FragmentContainerActivity activity = start().get();
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment instanceof PanelFragment);
        assertEquals("Notes", ((TextView) fragment.getView()).getText().toString());
    }

    @Test
    public void aRecreatedContainerStillShowsTheFragment() {
        ActivityController<FragmentContainerActivity> controller = start();
        // After recreation, the fragment is restored from saved state. The attached-window check
        // rules out a view that was kept but is no longer on screen.
        controller.recreate();
        Fragment fragment = controller.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals("Notes", ((TextView) fragment.getView()).getText().toString());
        assertTrue(fragment.getView().isAttachedToWindow());
    }

    @Test
    public void backGoesToTheFragmentFirst() {
        FragmentContainerActivity activity = start().get();
        // The first press is taken by the fragment, because it returns true, so the activity must
        // not start finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
