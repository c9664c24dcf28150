/*
 * Handles the reply to a collection check for a resource in ForwardActivity. If the resource is
 * already collected, it shows a message. Otherwise it opens a folder picker, and the folder chosen
 * there goes through FolderSelectedListener to shareResourceToFolder with this resource.
 */
package com.elnoren.mobile.forward;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceDialogLauncher;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

class CollectionCheckCallback implements ResourceManager.ResourceToggleCallback {
    final ForwardActivity activity;
    final Resource resource;

    CollectionCheckCallback(ForwardActivity activity, Resource resource) {
        this.activity = activity;
        this.resource = resource;
    }

    @Override
    public void onToggled(String url, String objectId, boolean isCollected) {
        // A reply that arrives after the activity began finishing is dropped, so no toast or
        // dialog opens over a closing screen.
        if (activity.isFinishing()) {
            return;
        }
        if (isCollected) {
            ToastUtils.showMessage(activity,
                    activity.getString(R.string.bookCollections_collectionalreadyexit));
        } else {
            //选择目标文件夹
            ResourceDialogLauncher launcher = new ResourceDialogLauncher(activity, 1);
            // FolderSelectedListener reads activity and resource back from this callback.
            launcher.setResultListener(new FolderSelectedListener(this));
            launcher.show();
        }
    }
}
