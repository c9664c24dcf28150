/*
 * Opens the home screen filtered to the tapped folder, passing the folder's full name rather than
 * its display name.
 */
package com.elnoren.email.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.bean.FolderBean;
import com.elnoren.email.utils.ListUtils;

class FolderItemClickListener implements AdapterView.OnItemClickListener {

    final CreateFolderActivity activity;

    FolderItemClickListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped and the other positions are shifted down by one, so list position
        // 3 reads adapter item 2. While activity.folders is empty, every click is ignored.
        if (position == 0 || ListUtils.isEmpty(activity.folders)) {
            return;
        }
        FolderBean folderBean = (FolderBean) activity.folderAdapter.getItem(position - 1);
        // A null item at the shifted index opens nothing.
        if (folderBean != null) {
            activity.openHomeWithFolder(folderBean.getFullName());
        }
    }
}
