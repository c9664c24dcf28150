/*
 * Hosts the note-creation screen by placing a CreateNoteFragment, which receives the launching
 * intent's extras as its arguments, into the shared fragment container layout. Back presses go to
 * any BaseFragment that reports it can go back.
 */
package com.elnoren.mobile.note.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

/**
 * 创建笔记
 */
public class CreateNoteActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // On a recreated activity the fragment manager restores the fragment already added, so
        // adding another here would stack a second copy in the container.
        if (savedInstanceState != null) return;
        CreateNoteFragment createNoteFragment = new CreateNoteFragment();
        createNoteFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
        .add(R.id.fl_container, createNoteFragment)
        .commit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back only has an effect when some BaseFragment
        // in the list can go back and handles it.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            // Null entries are skipped because the manager's list can contain null slots.
            if (fragment == null || !(fragment instanceof BaseFragment)) {
                continue;
            }
            BaseFragment curFragment = (BaseFragment) fragment;
            if (curFragment.canGoBack()) {
                curFragment.onBackPressed();
            }
        }
    }
}
