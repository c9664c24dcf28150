/*
 * Hosts a TopicEditorFragment and hands it the "args" bundle. It sets the soft keyboard mode from
 * the "inputType" argument before the window content is built. Back is passed to the fragment as a
 * canceled result.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.view.WindowManager;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.wenhuatongchuan.R;

public class TopicEditorActivity extends BaseActivity3 {
    
    private TopicEditorFragment editorFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        Bundle args = getIntent().getBundleExtra("args");
        // inputType 1 starts with the keyboard hidden and any other value shows it. Both modes
        // resize the layout around the keyboard.
        if (args.getInt("inputType") == 1) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_editor);
        if (savedInstanceState != null) {
            // After recreation the restored fragment is looked up and kept, so back still reaches
            // it and no second copy is added.
            editorFragment = (TopicEditorFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
            return;
        }
        editorFragment = TopicEditorFragment.newInstance(args);
        getSupportFragmentManager().beginTransaction()
        .add(R.id.flContainer, editorFragment)
        .commit();
    }
    
    @Override
    public void onBackPressed() {
        if (editorFragment != null) {
            // The activity's default back handling does not run here; the fragment is asked to
            // finish with RESULT_CANCELED and no data.
            editorFragment.finishWithResult(RESULT_CANCELED, null);
        } else {
            super.onBackPressed();
        }
    }
}
