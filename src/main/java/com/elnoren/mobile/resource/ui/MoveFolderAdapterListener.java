/*
 * Forwards FolderSelectAdapter callbacks to MoveFolderDialog and drops rapid repeated taps through
 * CommonUtils.isFastClick.
 */
package com.elnoren.mobile.resource.ui;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;

/**
 * 文件夹适配器相关事件监听。
 */
class MoveFolderAdapterListener implements FolderSelectAdapter.FolderSelectCallback {
    final MoveFolderDialog dialog;

    MoveFolderAdapterListener(MoveFolderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position, Object object) {
        if (!CommonUtils.isFastClick()) {
            dialog.onItemSelected(position);
            // In group mode the dialog closes after any accepted tap, even when no selection
            // listener is set.
            if(dialog.groupMode){
                dialog.dismiss();
            }
        }
    }

    @Override
    public boolean hasSubFolder(Resource object) {
        // Reports true when the folder has children in allResources, as isFolderDisabled computes.
        return dialog.isFolderDisabled(object);
    }

    @Override
    public long getCurrentFolderId() {
        return dialog.currentFolderId;
    }

    @Override
    public void onSubFolderClick(Resource object) {
        if (!CommonUtils.isFastClick()) {
            FolderInfo folderInfo = ResourceConverter.toCustomFolder(object);
            dialog.enterFolder(folderInfo);
        }
    }

	@Override
	public boolean isPrivateFolder(Resource object) {
		// The inverse of canMoveTo: a folder counts as private here whenever the items being moved
		// cannot go into it.
		return !dialog.canMoveTo(object);
	}

}
