/*
 * Fragment that only inflates a fixed layout. It is created through newInstance, which stores the
 * given bundle as its arguments, and it keeps the attached activity in a field.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class EmptyViewFragment extends BaseFragment{
    private Activity activity;

    public static EmptyViewFragment newInstance(Bundle bundle) {
        EmptyViewFragment fragment = new EmptyViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root parameters are not applied against a
        // parent.
        return inflater.inflate(R.layout.fragment_student_emptyview, null);
    }
}
