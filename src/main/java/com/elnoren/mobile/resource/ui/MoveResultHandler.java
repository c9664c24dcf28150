/*
 * Applies a finished move on the fragment's handler, and does nothing once the fragment reports it
 * is unavailable. On success, each selected resource not already in the target folder is taken out
 * of the list, with the visible range kept aligned. Each such resource gets the new folder id, a
 * fresh order and, for any target but -1, a share-type sync, and is saved through ResourceDao.
 * Then all resources are refreshed and the activity finishes with RESULT_OK. On failure only the
 * message is shown.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.view.View;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

class MoveResultHandler implements Runnable {

    final MoveResourcesTask task;
    final Result result;

    MoveResultHandler(MoveResourcesTask task, Result result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (!task.host.fragment.isUnavailable()) {
            task.host.fragment.waitView.setVisibility(View.GONE);
            if (result.getStatus() == 1) {
                // Orders count up to just below the DAO's next order: with next order 10 and three
                // selected, moved items get 7, 8 and 9 in list order, and a skipped item uses no
                // number.
                int nextOrder = ResourceDao.getInstance(task.context).getNextOrder();
                nextOrder -= task.host.selectedList.size();
                for (int i = 0; i < task.host.selectedList.size(); i++) {
                    Resource resource = task.host.selectedList.get(i);
                    if (task.folderId != resource.getCfid()) {
                        // The range is only adjusted when both bounds are set (non-negative).
                        if (task.host.fragment.rangeStart >= 0 && task.host.fragment.rangeEnd >= 0) {
                            int index = task.host.fragment.resources.indexOf(resource);
                            //移除资源后修正rangeStart和rangeEnd
                            if (index != -1) {
                                // Removing a row at or before rangeStart shifts the whole window
                                // left, while removing one inside it only shrinks the end. With
                                // range 5 to 9, removing index 3 gives 4 to 8, index 7 gives 5 to
                                // 8, and index 12 leaves it unchanged.
                                if (index <= task.host.fragment.rangeStart) {
                                    task.host.fragment.rangeStart--;
                                    task.host.fragment.rangeEnd--;
                                } else if (index <= task.host.fragment.rangeEnd) {
                                    task.host.fragment.rangeEnd--;
                                }

                                // These clamps keep both bounds at 0 or above after the
                                // decrements.
                                if (task.host.fragment.rangeStart < 0) {
                                    task.host.fragment.rangeStart = 0;
                                }

                                if (task.host.fragment.rangeEnd < 0) {
                                    task.host.fragment.rangeEnd = 0;
                                }
                            }
                        }

                        resource.setCfid(task.folderId);
                        task.host.fragment.resources.remove(resource);
                        task.host.fragment.adapter.notifyDataSetChanged();
                        // A target of -1 skips the share-type sync but still updates the folder
                        // and order.
                        if (task.folderId != -1) {
                            task.host.fragment.resourceStore.syncResourceShareType(SessionManager.getInstance(task.context).getCurrentUser(), task.host.fragment.resourceConfig, task.folderId, resource);
                        }
                        resource.setOrder(nextOrder++);
                        ResourceDao.getInstance(task.context).updateFolder(resource);
                    }
                }
                ResourceManager.getInstance().refreshAll(task.host.fragment.getActivity());
                ToastUtils.showToast(task.host.fragment.getActivity(), result.getMessage());
                task.host.fragment.getActivity().setResult(Activity.RESULT_OK);
                task.host.fragment.getActivity().finish();
            } else {
                ToastUtils.showToast(task.host.fragment.getActivity(), result.getMessage());
            }
        }
    }
}
