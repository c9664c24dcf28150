package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * The folder screen's add menu (R.array.my_folder_options): a new folder, a new course or a new
 * special topic.
 */
class FolderOptionClickListener implements AdapterView.OnItemClickListener {
    final FolderShelfFragment fragment;

    FolderOptionClickListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            fragment.createFolder();
        } else if (position == 1) {
            fragment.createCourse();
        } else if (position == 2) {
            fragment.createSubject();
        }
    }
}
