/*
 * Runs the same collection check as CollectionCheckCallback, but with the target folder already
 * chosen. If the resource is not yet collected, it calls shareResourceToFolder with the stored
 * resource and folder directly, with no picker shown. If it is collected, it shows a message.
 */
package com.elnoren.mobile.forward;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

class CollectionCheckFolderCallback implements ResourceManager.ResourceToggleCallback {

    final ForwardActivity activity;
    final Resource resource;
    final Resource targetFolder;

    CollectionCheckFolderCallback(ForwardActivity activity, Resource resource, Resource targetFolder) {
        this.activity = activity;
        this.resource = resource;
        this.targetFolder = targetFolder;
    }

    @Override
    public void onToggled(String url, String objectId, boolean isCollected) {
        // Skipped once the activity is finishing, so no share starts from a closing screen.
        if (activity.isFinishing()) {
            return;
        }
        if (isCollected) {
            ToastUtils.showMessage(activity,
                    activity.getString(R.string.bookCollections_collectionalreadyexit));
        } else {
            //执行移动动作
            activity.shareResourceToFolder(resource, targetFolder);

        }
    }
}
