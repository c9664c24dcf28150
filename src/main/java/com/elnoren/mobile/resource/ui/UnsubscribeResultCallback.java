/*
 * Handles a finished unsubscribe of one resource. When ignore is true, it picks a toast by the
 * resource's cataid and author and removes the collection entry from the fragment. On an
 * isHisSubscribe page it then refreshes the list and the collect button. The start and failure
 * callbacks do nothing.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class UnsubscribeResultCallback implements ResourceManager.OperationCallback {
    final FolderShelfFragment fragment;
    final Resource resource;

    UnsubscribeResultCallback(FolderShelfFragment fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Context context, List<Resource> results, boolean ignore, String message) {
        if (ignore) {
            // Cataid "100000017", and cataid "100000001" with the current user as author, each get
            // the fixed-text toast; every other case gets cancel_subscription.
            if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                ToastUtils.showToast(fragment.getActivity(), "操作成功");
            } else if (StringUtils3.isEqual(resource.getCataid(), "100000001") &&
                    ResourceConverter.parseAuthorPuid(resource.getContent()) != null &&
                    ResourceConverter.parseAuthorPuid(resource.getContent()).equals(UserPrefs.getCurrentUserId(fragment.getActivity()))) {
                ToastUtils.showToast(fragment.getActivity(), "操作成功");
                // In the authored case, the first returned resource supplies the cataid and key
                // whose downloaded files are deleted, so results must hold at least one item.
                Resource karmaFolder = results.get(0);
                fragment.deleteDownloadFiles(karmaFolder.getCataid(), karmaFolder.getKey());
            } else {
                ToastUtils.showResToast(fragment.getActivity(), R.string.cancel_subscription);
            }
            fragment.removeCollection("single", resource.getKey(), resource.getCataid());
            if (fragment.isHisSubscribe) {
                fragment.folderAdapter.notifyDataSetChanged();
                fragment.updateCollectButton();
            }
        }
    }

    @Override
    public void onFailure(Context context, List<Resource> results, boolean ignore, String message) {
    }
}
