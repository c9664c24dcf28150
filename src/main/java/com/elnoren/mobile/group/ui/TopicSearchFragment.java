/*
 * Fragment that inflates the topic search layout; it is built through newInstance with an
 * arguments bundle and keeps its host activity from onAttach.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class TopicSearchFragment extends BaseFragment {
    private Activity activity;

    /**
     * Stores the given bundle as the fragment's arguments, which the system keeps when it
     * recreates the fragment.
     */
    public static TopicSearchFragment newInstance(Bundle bundle) {
        TopicSearchFragment fragment = new TopicSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_topic_search, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {

    }
}
