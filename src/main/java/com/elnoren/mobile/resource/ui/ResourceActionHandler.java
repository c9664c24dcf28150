/*
 * Handles the subscription adapter's row operations for SubscriptionFragment. onStick picks one of
 * three paths from cfid and cataid; onMove and onPublish close open swipe rows before acting, and
 * onOpen syncs through ResourceManager after a real-name check. onRetry, onDelete and onRefresh
 * have empty bodies.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.login.RealNameGuard;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.umeng.analytics.MobclickAgent;

class ResourceActionHandler implements SubscriptionAdapter.OperationListener {
    final SubscriptionFragment fragment;
    ResourceActionHandler(SubscriptionFragment subscriptionFragment) {
        fragment = subscriptionFragment;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onStick(int position, Resource resource) {
        // 在资源库中预览
        if (resource.getCfid() == -65281) {
            // Rows tagged cfid -65281 by LogResourceLoader are removed at once in "single" mode,
            // without a dialog.
            fragment.removeSubscription("single", resource.getKey(), resource.getCataid());
            fragment.listView.closeOpenedItems();
        }
        // 移动
        else if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            // cataid "100000017" rows get the fragment's folder confirmation instead of the
            // removal dialog.
            fragment.confirmDeleteFolder(position, resource);
        }
        // 取消收藏
        else {
            CustomerDialog dialog = new CustomerDialog(fragment.activity);
            // Default message; replaced below only when cataid is "100000001" and the author puid
            // parsed from the content equals the current user id, while a null puid keeps it.
            String message = fragment.getString(R.string.something_xuexitong_isremoveclloction, "(>\uFE4F<)");
            // 删除云盘的收藏资源
            if (StringUtils3.isEqual(resource.getCataid(), "100000001")) {
                String userId = ResourceConverter.parseAuthorPuid(resource.getContent());
                if (userId != null && userId.equals(UserPrefs.getCurrentUserId(fragment.getActivity()))) {
                    message = fragment.getString(R.string.something_xuexitong_isdeleteclloction, "(>\uFE4F<)");
                }
            }
            dialog.setMessage(message);
            dialog.setNegativeButton(fragment.getString(R.string.something_xuexitong_cancle),
                    new CancelDialogListener2(this));
            dialog.setPositiveButton(fragment.getString(R.string.something_xuexitong_ok),
                    new ConfirmRemoveListener2(this, position, resource));
            dialog.show();
        }
    }

    @Override
    public void onEdit(Resource resource) {
        fragment.listView.closeOpenedItems();
    }

    @Override
    public void onOpen(Resource resource) {
        if (RealNameGuard.ensureRealName(fragment.getContext(), false)) {
            // Runs only when ensureRealName returns true; SubscriptionResultCallback then toasts
            // only if the sync reports an added resource.
            ResourceManager.getInstance().syncResource(fragment.getActivity(), resource, new SubscriptionResultCallback(this));
        }
    }

    @Override
    public void onMove(int position, Resource resource) {
        fragment.listView.closeOpenedItems();
        // Must be set before moveToFolder, because FolderSelectedHandler later reads it to change
        // the folder and build the move request.
        fragment.selectedResource = resource;
        fragment.moveToFolder(position);
    }

    @Override
    public void onDelete(int position, Resource resource) {

    }

    @Override
    public void onPublish(int position, Resource resource) {
        fragment.listView.closeOpenedItems();
        // Only cataid "100000017" rows open CreateFolderActivity with the resource as the
        // resFolder extra; other rows just close open swipe rows.
        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            Intent intent = new Intent(fragment.activity, CreateFolderActivity.class);
            intent.putExtra("resFolder", resource);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // A blank Resource with cataid SHAREDDATA_TAG is handed to the fragment's resourceLoader
        // to open the shared data entry, and the visit is logged as an analytics event.
        Resource resource = new Resource();
        resource.setCataid("SHAREDDATA_TAG");
        fragment.resourceLoader.openResource(resource);
        MobclickAgent.onEvent(fragment.activity, "getIntoSharedResource");
    }
}
