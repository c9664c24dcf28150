/*
 * Hosts a NoteListFragment built from the intent extras in the topic-list layout's container.
 */
package com.elnoren.mobile.note.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class SelectNoteActivity extends SwipeBackActivity {

    private NoteListFragment noteListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);

        noteListFragment = NoteListFragment.newInstance(getIntent().getExtras());
        // The replace call runs even on recreation, so a restored fragment is swapped for a new
        // one built from the same extras.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, noteListFragment).commit();
    }

}
