/*
 * Reacts to the result of removing one subscription row in SubscriptionFragment. On success it
 * shows a toast chosen by the resource's catalogue id, then drops the row at the captured position
 * from displayedResources and the matching entry from subscribedResources, so the drawn list and
 * the search source stay in step. Start and failure do nothing, so a failed request leaves every
 * list as it was.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class DeleteResultCallback2 implements ResourceManager.OperationCallback {
    final SubscriptionFragment fragment;
    final Resource resource;
    /**
     * Index into displayedResources captured when the delete was requested; it is used unchanged
     * after the asynchronous call returns, so rows before it must not shift in between.
     */
    final int position;

    DeleteResultCallback2(SubscriptionFragment fragment, Resource resource, int position) {
        this.fragment = fragment;
        this.resource = resource;
        this.position = position;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Context context, List<Resource> deleted, boolean success, String msg) {
        if (success) {
            if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                ToastUtils.showText(fragment.getActivity(), "操作成功");
            } else if (StringUtils3.isEqual(resource.getCataid(), "100000001")) {
                // For 100000001 the author puid parsed from the content is compared with the
                // current user id. Only when the current user is the author are the cached files
                // of the first returned resource removed, so deleted must then hold at least one
                // element.
                String author = ResourceConverter.parseAuthorPuid(resource.getContent());
                if (author != null && author.equals(UserPrefs.getCurrentUserId(fragment.getActivity()))) {
                    ToastUtils.showText(fragment.getActivity(), "操作成功");
                    Resource remote = deleted.get(0);
                    fragment.deleteCachedFiles(remote.getCataid(), remote.getKey());
                } else {
                    ToastUtils.showText(fragment.getActivity(), R.string.cancel_subscription);
                }
            } else {
                ToastUtils.showText(fragment.getActivity(), R.string.cancel_subscription);
            }

            // remove(int) returns the element it took out, so removed is the row that was showing
            // at position.
            Resource removed = fragment.displayedResources.remove(position);
            fragment.adapter.notifyDataSetChanged();

            if (removed != null) {
                // 从subscribedResources中删除
                List<Resource> list = new ArrayList<>();
                list.addAll(fragment.subscribedResources);
                int idx = list.indexOf(removed);
                if (idx >= 0 && idx < list.size()) {
                    list.remove(idx);

                    // subscribedResources同步更新
                    fragment.subscribedResources.clear();
                    fragment.subscribedResources.addAll(list);
                    list.clear();
                }
            }
        }
    }

    @Override
    public void onFailure(Context context, List<Resource> failed, boolean success, String msg) {
    }
}
