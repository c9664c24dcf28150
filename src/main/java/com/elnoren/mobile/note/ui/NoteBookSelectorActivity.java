/*
 * Shows a NoteBookSelectorFragment in the common fragment container and builds it from whichever
 * argument bundle the launching intent supplies.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class NoteBookSelectorActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        Intent intent = getIntent();
        // Callers may nest the arguments under the "args" extra. If that bundle is absent, the
        // whole extras bundle is used instead, and it may itself be null.
        Bundle args = intent.getBundleExtra("args");
        if (args == null) {
            args = intent.getExtras();
        }
        NoteBookSelectorFragment fragment = NoteBookSelectorFragment.newInstance(args);
        // The replace call runs even when the activity is recreated, so a restored fragment is
        // swapped for a new one built from the same intent.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
    }

}
