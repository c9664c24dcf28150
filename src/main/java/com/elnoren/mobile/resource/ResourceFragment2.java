/*
 * Wraps ResourceFragment in a HubFragment container. newInstance stores the arguments.
 * onCreateView lets the base class build the view, then adds a ResourceFragment created from those
 * same arguments.
 */
package com.elnoren.mobile.resource;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.app.HubFragment;

public class ResourceFragment2 extends HubFragment {
    public static ResourceFragment2 newInstance(Bundle args) {
        ResourceFragment2 fragment = new ResourceFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ResourceFragment fragment = ResourceFragment.newInstance(getArguments());
        // The child fragment receives the arguments unchanged, so it sees everything the caller
        // passed to newInstance.
        addFragment(fragment, false);
        return view;
    }
}
