/*
 * Fragment that only shows the fragment_join_group layout. newInstance stores the given bundle as
 * its arguments, and onAttach keeps the activity. The view is inflated with attachToRoot false
 * because the fragment manager adds it to the container itself.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class JoinGroupFragment extends BaseFragment {
    private Activity activity;

    public static JoinGroupFragment newInstance(Bundle args) {
        JoinGroupFragment fragment = new JoinGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_join_group, container, false);
    }

}
