/*
 * Shows a single note in a NoteBodyFragment built from the intent extras, and logs an "openNote"
 * analytics event. When the user goes back, it asks the fragment for the note's state and returns
 * it as the activity result before finishing.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.umeng.analytics.MobclickAgent;

public class ShowNoteActivity extends SwipeBackActivity {

    private NoteBodyFragment noteFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        noteFragment = NoteBodyFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, noteFragment).commit();

        // The event is logged on every creation, including recreation after a configuration
        // change.
        MobclickAgent.onEvent(this, "openNote");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first, so the flags read below reflect its state after that
        // step.
        if (noteFragment != null) {
            noteFragment.onBackPressed();
            // Notes opened from a group topic return the fragment's own result intent. All other
            // notes return a bundle under "args" with the note and three flags, and "isDeleted"
            // carries the value of isSharing().
            if (noteFragment.isFromGroupTopic()) {
                setResult(RESULT_OK, noteFragment.getResultIntent());
            } else {
                Bundle args = new Bundle();
                args.putParcelable("noteInfo", noteFragment.getNoteInfo());
                args.putBoolean("isDeleted", noteFragment.isSharing());
                args.putBoolean("isUpdate", noteFragment.isNoteChanged());
                args.putBoolean("isStrik", noteFragment.isReplyChanged());
                Intent intent = new Intent();
                intent.putExtra("args", args);

                setResult(RESULT_OK, intent);
            }
        } else {
            super.onBackPressed();
        }
        // The activity finishes on every path, even when super.onBackPressed has already run.
        finish();
    }
}
