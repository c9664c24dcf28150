/*
 * Maps the create-panel radio buttons to the dialog's shareType, which createFolder sends in the
 * new folder's request.
 */
package com.elnoren.mobile.resource.ui;

import android.widget.RadioGroup;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 文件夹类型勾选事件监听器。
 */
class FolderTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MoveFolderDialog dialog;

    FolderTypeCheckListener(MoveFolderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves shareType unchanged; the row clicks in MoveFolderDialog.onClick and
        // the default check in switchLayout both arrive here.
        if (checkedId == R.id.rbPrivate) {
        	dialog.shareType = com.elnoren.mobile.resource.ui.MoveFolderDialog.SHARE_TYPE_PRIVATE;
        } else if (checkedId == R.id.rbPublic) {
        	dialog.shareType = com.elnoren.mobile.resource.ui.MoveFolderDialog.SHARE_TYPE_PUBLIC;
        } else if (checkedId == R.id.rbFriend) {
        	dialog.shareType = MoveFolderDialog.SHARE_TYPE_FRIEND;
        }
    }
}
