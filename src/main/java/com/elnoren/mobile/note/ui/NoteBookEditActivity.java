/*
 * Hosts a NoteEditFragment in the fragment container and passes the launching intent's extras
 * through unchanged as the fragment's arguments.
 */
package com.elnoren.mobile.note.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class NoteBookEditActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another one here would stack a duplicate in the container.
        if (savedInstanceState != null) return;
        Bundle args = getIntent().getExtras();
        NoteEditFragment fragment = new NoteEditFragment();
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss();
    }

}
