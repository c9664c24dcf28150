/*
 * Handles a pick from the subject fragment's create popup menu. It dismisses the menu first, then
 * compares the chosen label with localized strings and runs the matching fragment action.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.resource.ui.SubjectLauncher;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;

class ResCreateMenuListener implements PopupMenu.OnMenuItemClickListener {

    final ResSubjectFragment fragment;

    ResCreateMenuListener(ResSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(String item) {
        fragment.popupMenu.dismiss();

        // Items are matched by their displayed text, so these labels must match the strings the
        // fragment put into the menu. An unmatched label only closes the menu.
        if (StringUtils3.isEqual(item, fragment.getString(R.string.create_folder))) {
            fragment.createFolder();
        } else if (StringUtils3.isEqual(item, fragment.getString(R.string.create_resource))) {
            fragment.createSubject();
        } else if (StringUtils3.isEqual(item, fragment.getString(R.string.common_batch_edit))) {
            fragment.openEditor();
        } else if (StringUtils3.isEqual(item, fragment.getString(R.string.create_folder_subject))) {
            // Converts the fragment's current folder to a FolderInfo and opens the subject screen
            // for that folder through the fragment's activity.
            FolderInfo folder = ResourceConverter.toCustomFolder(fragment.currentFolder);
            SubjectLauncher.openSubjectForFolder(fragment.activity, folder);
        }
    }
}
