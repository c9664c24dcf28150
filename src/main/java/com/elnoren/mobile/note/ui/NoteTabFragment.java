/*
 * Tab fragment that hosts a single DynamicListFragment, created and added each time its view is
 * built, and forwards refresh requests to it.
 */
package com.elnoren.mobile.note.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.app.HubFragment;
import com.gartetor.widget.FragmentTabHost;

public class NoteTabFragment extends HubFragment implements FragmentTabHost.OnTabChangeCallback {

    private DynamicListFragment noteFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        noteFragment = new DynamicListFragment();
        addFragment(noteFragment, false);
        return view;
    }

    @Override
    public void onTabLeave() {

    }

    @Override
    public void refreshNotes() {
        // The child is told to display only while it exists and is attached, so a refresh before
        // onCreateView or after the child is removed is dropped.
        if (noteFragment != null && noteFragment.isAdded()) {
            noteFragment.setDisplayed(true);
        }
    }
}
