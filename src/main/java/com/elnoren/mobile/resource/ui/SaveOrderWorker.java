/*
 * Writes the reordered folder contents to the local database by comparing items with originalItems
 * slot by slot and giving each moved item the order value of the original resource in that slot.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.gartetor.task.SimpleTask;
import com.gartetor.util.StringUtils3;

class SaveOrderWorker implements SimpleTask.Worker {
    final FolderSortFragment fragment;
    SaveOrderWorker(FolderSortFragment folderSortFragment) {
        fragment = folderSortFragment;
    }

    @Override
    public void doWork() {
        Resource item;
        Resource original;
        for (int i = 0; i < fragment.items.size(); i++) {
            item = fragment.items.get(i);
            original = fragment.originalItems.get(i);
            // Example: loaded A,B,C with orders 1,2,3 and dragged to C,A,B gives C order 1, A
            // order 2 and B order 3; a slot whose key is unchanged is skipped.
            if (!StringUtils3.isEqual(item.getKey(), original.getKey())) {
                int order = original.getOrder();
                if (ResourceDao.getInstance(fragment.getActivity()).updateOrder(item, order)) {
                    //同步这次操作相当于更新本地数据，时间也要更新
                    ReadTimeRecorder.setLocalUpdateTime(fragment.getActivity(), System.currentTimeMillis());
                }
            }
        }
    }
}
