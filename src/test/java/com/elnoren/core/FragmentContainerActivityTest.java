/*
 * Robolectric tests of FragmentContainerActivity, which builds the fragment named by its
 * "fragment" extra and passes the intent's extras on as that fragment's arguments. One test checks
 * that startFragment starts a new container carrying the fragment's class name. That container
 * shows a NoteFragment with the given title and keeps a single fragment after recreation.
 * EditingFragment shows that back presses go to the fragment while it reports them handled. A name
 * that is no class makes the container finish.
 */
package com.elnoren.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class FragmentContainerActivityTest {

    /**
     * Shows its "title" argument, so the test can see which intent's extras reached the fragment.
     * It is public and static so the container can create it by its class name.
     */
    public static class NoteFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(getArguments().getString("title"));
            return view;
        }
    }

    @Test
    public void startFragmentOpensTheContainerThatShowsTheFragment() {
        FragmentContainerActivity host = Robolectric.buildActivity(FragmentContainerActivity.class,
                new Intent().putExtra("fragment", NoteFragment.class.getName()).putExtra("title", "first")).setup().get();

        // The intent targets the fragment class. startFragment turns it into a container intent
        // with the class name under "fragment" and keeps the title, which the "second" check below
        // confirms.
        host.startFragment(new Intent(host, NoteFragment.class).putExtra("title", "second"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(NoteFragment.class.getName(), started.getStringExtra("fragment"));

        ActivityController<FragmentContainerActivity> controller =
                Robolectric.buildActivity(FragmentContainerActivity.class, started).setup();
        // The container places its fragment in android.R.id.content.
        Fragment shown = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof NoteFragment);
        assertEquals("second", ((TextView) shown.getView()).getText().toString());

        // A recreated container keeps one fragment, the one the fragment manager restores.
        controller.recreate();
        // A container that added its fragment again on top of the one the manager restores would
        // hold 2 here.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /** A list in edit mode: the first back press leaves edit mode, the next leaves the screen. */
    public static class EditingFragment extends BaseFragment {
        /**
         * Starts in edit mode, so the first back press is taken by the fragment.
         */
        boolean editing = true;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }

        @Override
        public boolean isBackHandled() {
            return editing;
        }

        @Override
        public void onBackPressed2() {
            // Leaving edit mode makes isBackHandled false, so the next back press finishes the
            // screen.
            editing = false;
        }
    }

    @Test
    public void backFirstLeavesTheFragmentsEditMode() {
        FragmentContainerActivity host = Robolectric.buildActivity(FragmentContainerActivity.class,
                new Intent().putExtra("fragment", EditingFragment.class.getName())).setup().get();
        // The first press is handled by the fragment and the screen stays; the second press
        // finishes it.
        host.onBackPressed();
        assertFalse(host.isFinishing());
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    @Test
    public void aContainerWithoutAFragmentItCanMakeCloses() {
        FragmentContainerActivity host = Robolectric.buildActivity(FragmentContainerActivity.class,
                new Intent().putExtra("fragment", "no.such.Fragment")).setup().get();
        assertTrue(host.isFinishing());
    }
}
