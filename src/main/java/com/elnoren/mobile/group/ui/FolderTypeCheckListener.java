/*
 * Tracks which folder type the user picks in the create-folder screen's radio group.
 */
package com.elnoren.mobile.group.ui;

import android.widget.RadioGroup;

import com.elnoren.mobile.wenhuatongchuan.R;

class FolderTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    
    final TopicCreateFolderActivity activity;

    FolderTypeCheckListener(TopicCreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup rg, int checkedId) {
        // The public button sets type 1; any other checked id, including -1 when the selection is
        // cleared, sets type 2.
        if (checkedId == R.id.rbPublic) {
            activity.folderType = 1;
        } else {
            activity.folderType = 2;
        }
    }
}
