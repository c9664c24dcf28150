/*
 * Hosts a ShareNoteListFragment in the share note list layout and passes it the launching intent's
 * extras as arguments.
 */
package com.elnoren.mobile.note.ui;

import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ShareNoteListActivity extends BaseActivity2 implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_note_list);
        initViews();
        // On recreation the fragment manager has already restored the fragment, so returning here
        // avoids adding a second copy. initViews still runs first on every creation.
        if (savedInstanceState != null) return;

        Bundle args = getIntent().getExtras();
        ShareNoteListFragment fragment = new ShareNoteListFragment();
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().add(R.id.fra_main, fragment).commitAllowingStateLoss();
    }

    private void initViews() {
    }

    @Override
    public void onClick(View v) {
    }
}
